/*
 * Drives file transfer between screens in one process. NewActivity shows its Wi-Fi address as a QR
 * code, and OldActivity scans it through ScanActivity. OldActivity then lets the user pick files
 * and hands them to TransmissionActivity, and the received files land in the public Downloads
 * folder. AppState's static queues and connection state are shared by all screens and outlive a
 * single test. Helpers set the storage app-op, the Wi-Fi address and the image the scanner reads.
 */
package com.selbemex.com.sdjgoegn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.zxing.util.CodeUtils;
import com.selbemex.com.sdjgoegn.activity.LauncherActivity;
import com.selbemex.com.sdjgoegn.activity.NewActivity;
import com.selbemex.com.sdjgoegn.activity.OldActivity;
import com.selbemex.com.sdjgoegn.activity.ScanActivity;
import com.selbemex.com.sdjgoegn.activity.TransmissionActivity;
import com.selbemex.com.sdjgoegn.common.AppState;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import rtsmimkhwy.com.qvss.R;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() {
        // Registers an external storage root so the public Downloads directory can be resolved.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void tearDown() {
        // Cleared after every test, whether it passed or failed.
        AppState.receiveQueue.clear();
        AppState.sendQueue.clear();
        AppState.connectionState = 0;
    }

    private void setStorageMode(int mode) {
        // Sets the all-files-access app-op for this app's uid and package; the receiver is
        // expected to refuse without it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private void setWifiAddress(InetAddress address) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(address);
        // NewActivity is expected to encode this address in its QR code.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Makes the stand-in camera see the given image. */
    private static void showToCamera(Bitmap code) throws Exception {
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels gives ARGB ints, which setRGB takes as they are; TYPE_INT_RGB drops the alpha.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        image.setRGB(0, 0, code.getWidth(), code.getHeight(), pixels, 0, code.getWidth());
        File frame = File.createTempFile("frame", ".png");
        ImageIO.write(image, "png", frame);
        // The scan screen is expected to read its camera frame from the file named by this
        // property.
        System.setProperty("camera.frame", frame.getPath());
    }

    private Uri file(String text) throws Exception {
        File file = File.createTempFile("send", ".txt");
        Files.writeString(file.toPath(), text);
        // A file URI whose last path segment is the generated temp file name, which is used below
        // as the saved name.
        return Uri.fromFile(file);
    }

    @Test
    public void scannedReceiverGetsThePickedFiles() throws Exception {
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        setWifiAddress(InetAddress.getLoopbackAddress());
        NewActivity receiver = Robolectric.buildActivity(NewActivity.class).setup().get();
        // The refresh click must not register a second connectivity receiver; exactly one is
        // expected.
        receiver.findViewById(R.id.ib_refresh).performClick();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        Bitmap code = ((BitmapDrawable) ((ImageView) receiver.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The loopback address was set above, so the code holds that address.
        assertEquals("127.0.0.1", CodeUtils.parseCode(code));
        showToCamera(code);

        OldActivity sender = Robolectric.buildActivity(OldActivity.class).setup().get();
        // OldActivity opens the scanner as soon as it is created.
        Intent scanIntent = shadowOf(sender).getNextStartedActivity();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        // One second of looper time for the scanner to decode the frame and finish.
        mainLooper.idleFor(Duration.ofSeconds(1));
        assertTrue(scan.isFinishing());
        assertEquals("127.0.0.1", shadowOf(scan).getResultIntent().getStringExtra("ipAddress"));
        // Robolectric does not deliver activity results by itself, so the scan result is handed
        // back to the sender here.
        shadowOf(sender).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        Intent picker = shadowOf(sender).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Intent picked = new Intent();
        // Two picked files go in the ClipData, as a multi-select picker returns them; the first
        // item has an empty label.
        picked.setClipData(ClipData.newRawUri("", file("first")));
        picked.getClipData().addItem(new ClipData.Item(file("second file")));
        shadowOf(sender).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent transmission = shadowOf(sender).getNextStartedActivity();
        assertEquals(TransmissionActivity.class.getName(), transmission.getComponent().getClassName());
        // Creating the transmission screen starts the send to the scanned address.
        Robolectric.buildActivity(TransmissionActivity.class, transmission).setup();

        TextView log = receiver.findViewById(R.id.tv_waiting_connection);
        // Polls in real time, up to 100 rounds of 50 ms, idling the looper each round. It stops
        // once the receiver's log has two lines and the send queue is empty.
        for (int i = 0; i < 100 && !(log.getText().toString().split("\n").length == 2 && AppState.sendQueue.isEmpty()); i++) {
            Thread.sleep(50);
            mainLooper.idle();
        }
        assertTrue(AppState.sendQueue.isEmpty() && AppState.receiveQueue.isEmpty());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String[] names = {picked.getClipData().getItemAt(0).getUri().getLastPathSegment(),
                picked.getClipData().getItemAt(1).getUri().getLastPathSegment()};
        assertEquals("first", Files.readString(new File(downloads, names[0]).toPath()));
        assertEquals("second file", Files.readString(new File(downloads, names[1]).toPath()));
        // The sizes are the byte lengths of the contents: 5 for "first" and 11 for "second file".
        assertArrayEquals(new String[]{"已接收：" + names[0] + "（5 字节）", "已接收：" + names[1] + "（11 字节）"},
                log.getText().toString().split("\n"));
    }

    @Test
    public void scanOfOtherTextToastsAndKeepsScanning() throws Exception {
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // A valid QR code whose text is not an address.
        showToCamera(CodeUtils.createQRCode("not an address", 300));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        mainLooper.idleFor(Duration.ofSeconds(1));
        // The scanner stays open and only shows a toast, so it keeps looking.
        assertFalse(scan.isFinishing());
        assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPermissionOrAddressShowsItsDialog() {
        // No camera permission is granted in this test, so the scan screen shows its empty view
        // and a dialog.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.emptyView).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.reset();
        // Storage access is denied, so the receiver shows a dialog and draws no code.
        setStorageMode(AppOpsManager.MODE_ERRORED);
        NewActivity withoutPermission = Robolectric.buildActivity(NewActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ImageView) withoutPermission.findViewById(R.id.iv_qrcode)).getDrawable());

        ShadowDialog.reset();
        setStorageMode(AppOpsManager.MODE_ALLOWED);
        // Storage is allowed but no Wi-Fi address is set, so the code holds the all-zero address
        // while a dialog still shows.
        NewActivity withoutAddress = Robolectric.buildActivity(NewActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Bitmap code = ((BitmapDrawable) ((ImageView) withoutAddress.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        assertEquals("0.0.0.0", CodeUtils.parseCode(code));
    }

    private String route(LauncherActivity launcher, int button) {
        launcher.findViewById(button).performClick();
        mainLooper.idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // getShortClassName strips the package only when the class lies inside it. The expected
        // values below keep the full name, because the app package differs from the class package.
        return started == null ? ShadowToast.getTextOfLatestToast() : started.getComponent().getShortClassName();
    }

    @Test
    public void transferButtonsRouteByState() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // In the idle state, qib1 opens the receiver and qib2 the sender.
        assertEquals("com.selbemex.com.sdjgoegn.activity.NewActivity", route(launcher, R.id.qib1));
        assertEquals("com.selbemex.com.sdjgoegn.activity.OldActivity", route(launcher, R.id.qib2));
        // With state 1 and empty queues, qib2 only shows a toast.
        AppState.connectionState = 1;
        assertEquals("正在接收中，请稍后...", route(launcher, R.id.qib2));
        AppState.receiveQueue.add("127.0.0.1");
        AppState.sendQueue.add(file("x"));
        // Once an address and a file are queued, qib1 shows a toast instead and qib2 opens the
        // transmission screen.
        assertEquals("正在发送中，请稍后...", route(launcher, R.id.qib1));
        assertEquals("com.selbemex.com.sdjgoegn.activity.TransmissionActivity", route(launcher, R.id.qib2));
    }
}
