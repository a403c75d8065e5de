/*
 * Scans QR codes with the camera and returns a dotted IPv4 address to the caller. init wires the
 * back button, makes the status bar translucent and fills two ad containers. Capture starts at
 * once when i0.f is true for CAMERA, or later through the empty view's button or through proceed.
 * startCapture binds the preview and sends each decoded text to handleScanResult. On a match that
 * method returns the address and closes the screen; otherwise it shows a toast and scanning goes
 * on.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import b.c.a.i0;

import com.king.zxing.k;
import com.king.zxing.n;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.quexin.pickmedialib.util.PermissionHelper;
import com.selbemex.com.sdjgoegn.ad.AdActivity;

import java.util.HashMap;

import rtsmimkhwy.com.qvss.R;

public final class ScanActivity extends AdActivity {

    /**
     * Replaced by a new instance on each startCapture call.
     */
    private k captureHandler;
    private HashMap viewCache;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScanActivity.this.finish();
            }
        });
        QMUIStatusBarHelper.translucent(this);
        // Capture starts at once only when i0.f is true for CAMERA. Otherwise the empty view
        // offers a button that goes through PermissionHelper before starting.
        if (i0.f(this, "android.permission.CAMERA")) {
            this.startCapture();
        } else {
            ((QMUIEmptyView) this.findView(R.id.emptyView)).show(false, "\u8be5\u529f\u80fd\u9700\u8981\u60a8\u7684\u76f8\u673a\u6743\u9650\u626b\u63cf\u4e8c\u7ef4\u7801", "", "\u70b9\u51fb\u7533\u8bf7\u6743\u9650", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PermissionHelper.requestPermission(ScanActivity.this.activity, "\u626b\u7801", new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            ScanActivity.this.startCapture();
                        }
                    }, "android.permission.CAMERA");
                }
            });
        }

        FrameLayout adContainer = (FrameLayout) this.findView(R.id.fl_ad_primary);
        FrameLayout adContainerSecondary = (FrameLayout) this.findView(R.id.fl_ad_secondary);
        // Ads are shown whether or not the camera can start.
        showAd(adContainer, adContainerSecondary);
    }

    @Override
    protected void proceed() {
        // After the base behaviour, a false i0.f for CAMERA opens the blocking dialog here,
        // instead of the empty-view button used in init.
        super.proceed();
        if (i0.f(this, "android.permission.CAMERA")) {
            this.startCapture();
        } else {
            this.showCameraPermissionDialog();
        }
    }

    /**
     * Same id cache as in NewActivity: null results are stored but are looked up again on the next
     * call.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Hides the permission prompt first so the preview beneath it shows, then builds the capture
     * object on the PreviewView, attaches the result callback and finally calls a() on it.
     */
    private final void startCapture() {
        ((QMUIEmptyView) this.findView(R.id.emptyView)).hide();
        this.captureHandler = new n(this, (PreviewView) this.findView(R.id.previewView));
        if (captureHandler != null) {
            captureHandler.e(new k.a() {
                // Each decoded result's text is handed to handleScanResult.
                @Override
                public final boolean e(Result result) {
                    ScanActivity.this.handleScanResult(result.getText());
                    return false;
                }
            });
        }

        if (captureHandler != null) {
            captureHandler.a();
        }

    }

    /**
     * Not cancelable, so only its two actions close it: the first finishes the screen, the second
     * passes CAMERA to i0.n.
     */
    private final void showCameraPermissionDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setMessage("\u672a\u6388\u4e88\u76f8\u673a\u6743\u9650\uff0c\u65e0\u6cd5\u8fdb\u884c\u626b\u63cf\uff01");
        builder.addAction("\u53d6\u6d88", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.addAction("\u53bb\u6388\u6743", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int which) {
                dialog.dismiss();
                i0.n(ScanActivity.this, "android.permission.CAMERA");
            }
        });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    private final void handleScanResult(String result) {
        System.out.println("result=" + result);
        boolean isIpAddress = result.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)");
        if (isIpAddress) {
            Intent intent = new Intent();
            intent.putExtra("ipAddress", result);
            // The caller reads the address from the "ipAddress"
            // extra.
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else {
            // The screen stays open so another code can be scanned.
            Toast.makeText(this, "\u672a\u8bc6\u522b\u7684\u8bbe\u5907\uff01", Toast.LENGTH_SHORT).show();
        }

    }

}
