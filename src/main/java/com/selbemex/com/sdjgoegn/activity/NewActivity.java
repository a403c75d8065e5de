/*
 * Waits for an incoming transfer: it shows this device's Wi-Fi IPv4 address as a QR code, keeps a
 * shared background polling thread running, and switches to a scrolling log once file events
 * arrive. After super.proceed, the i0.f result for MANAGE_EXTERNAL_STORAGE leads either to
 * updateWaitingState or to a blocking dialog, and the refresh button reaches the same method
 * through PermissionHelper. updateWaitingState sets wifiManager, draws the code, starts polling
 * and registers a connectivity receiver that redraws the code on every network change. State is
 * shared with other code through AppState flags, and onDestroy unregisters the receiver.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b.c.a.i0;

import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.quexin.pickmedialib.util.PermissionHelper;
import com.selbemex.com.sdjgoegn.ad.AdActivity;
import com.selbemex.com.sdjgoegn.common.AppState;
import com.selbemex.com.sdjgoegn.entity.ReceiveFileEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rtsmimkhwy.com.qvss.R;

public final class NewActivity extends AdActivity {

    /**
     * Assigned in updateWaitingState; while it is null, updateWifiInfo does nothing, so no QR code
     * is drawn before that method runs.
     */
    private WifiManager wifiManager;
    /**
     * Non-null exactly while registered: registerConnectivityReceiver uses it as its guard, and
     * onDestroy clears it after unregistering.
     */
    private android.content.BroadcastReceiver connectivityReceiver;
    /**
     * Keeps the no-network dialog to one at a time when several connectivity broadcasts report no
     * address; it is cleared only when the dialog's button is tapped.
     */
    private boolean noNetworkDialogShown = false;
    /**
     * Maps a boxed layout id to its view, so findView calls findViewById once per id.
     */
    private HashMap viewCache;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new;
    }

    @Override
    protected void init() {
        // Within this class the flag is set false here and true in onDestroy, so it reads false
        // between this screen's init and its destruction.
        AppState.activityPaused = false;

        ((ImageView) this.findView(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NewActivity.this.finish();
            }
        });
        ((QMUIAlphaImageButton) this.findView(R.id.ib_refresh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Refresh reaches updateWaitingState only through the permission callback, which is
                // called with the CAMERA permission name.
                PermissionHelper.requestPermission(NewActivity.this.activity, NewActivity.this.getString(R.string.permission_storage), new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        NewActivity.this.updateWaitingState();
                    }
                }, "android.permission.CAMERA");
            }
        });
    }

    @Override
    protected void proceed() {
        // The base behaviour runs first. A true i0.f for the storage name starts waiting at once;
        // a false one opens a dialog that either finishes the screen or hands the same name to
        // i0.n.
        super.proceed();
        // 检查是否已授予存储管理权限
        if (i0.f(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            updateWaitingState();
        } else {
            // 未授予存储管理权限，弹窗引导授权
            showStoragePermissionDialog();
        }
    }

    /**
     * Caches each lookup by id. A missing id gives null, which is stored but reads back as null,
     * so findViewById is tried again on every later call for that id.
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
     * EventBus calls this on the main thread for each ReceiveFileEvent, so touching views here is
     * allowed. The first event that arrives while the waiting layout is showing swaps it for the
     * scroll view and empties the text before appending; later events only append.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void doReceiveFileEvent(ReceiveFileEvent event) {
        if (((ScrollView) this.findView(R.id.sl_waiting_connection)).getVisibility() != View.VISIBLE) {
            ((LinearLayout) this.findView(R.id.ll_waiting_connection)).setVisibility(View.GONE);
            ((ScrollView) this.findView(R.id.sl_waiting_connection)).setVisibility(View.VISIBLE);
            TextView waitingText = (TextView) this.findView(R.id.tv_waiting_connection);
            waitingText.setText("");
        }

        ((TextView) this.findView(R.id.tv_waiting_connection)).append(event.getInfo());
        TextView infoText = (TextView) this.findView(R.id.tv_waiting_connection);
        // The scroll is posted so it runs after the TextView has laid out the appended text;
        // scrolling at once could stop short of the new last line.
        infoText.post(new Runnable() {
            @Override
            public final void run() {
                ((ScrollView) NewActivity.this.findView(R.id.sl_waiting_connection)).fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * A second call while connectivityReceiver is set returns early, so repeated refreshes
     * register no more than one receiver.
     */
    private final void registerConnectivityReceiver() {
        if (connectivityReceiver != null) {
            // 已经注册过监听器，避免重复注册
            return;
        }
        connectivityReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                // Only the connectivity action redraws the QR code from the current Wi-Fi address.
                if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    NewActivity.this.updateWifiInfo();
                }
            }
        };
        android.content.IntentFilter filter = new android.content.IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Order matters: wifiManager must be set before updateWifiInfo, which returns early on null.
     */
    private final void updateWaitingState() {
        this.wifiManager = this.getSystemService(WifiManager.class);
        this.updateWifiInfo();
        this.startPolling();

        // When AppState.connectionState equals 1 and the log is not yet visible, the text held in
        // AppState.waitingMessage is put back into the log and scrolled to its end.
        if (AppState.connectionState == 1 && this.findView(R.id.sl_waiting_connection).getVisibility() != View.VISIBLE) {
            LinearLayout waitingLayout = (LinearLayout) this.findView(R.id.ll_waiting_connection);
            waitingLayout.setVisibility(View.GONE);
            ScrollView scrollView = (ScrollView) this.findView(R.id.sl_waiting_connection);
            scrollView.setVisibility(View.VISIBLE);
            TextView waitingText = (TextView) this.findView(R.id.tv_waiting_connection);
            waitingText.setText(AppState.waitingMessage);
            waitingText.post(new Runnable() {
                @Override
                public final void run() {
                    ((ScrollView) NewActivity.this.findView(R.id.sl_waiting_connection)).fullScroll(View.FOCUS_DOWN);
                }
            });
        }

        // 注册网络连接状态监听器
        registerConnectivityReceiver();
    }

    /**
     * Not cancelable, so back presses and outside taps are ignored and only the two actions close
     * it: the first finishes the screen, the second passes MANAGE_EXTERNAL_STORAGE to i0.n.
     */
    private final void showStoragePermissionDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage("\u672a\u6388\u4e88\u5b58\u50a8\u6743\u9650\uff0c\u65e0\u6cd5\u8fdb\u884c\u63a5\u6536\uff01\u662f\u5426\u9700\u8981\u53bb\u6388\u6743\uff1f");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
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
                i0.n(NewActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        builder.show();
    }

    /**
     * Guards with AppState.pollingStarted rather than a field, so while the flag stays set, later
     * calls from this or any other instance start nothing. Nothing in this class clears the flag
     * or stops the thread.
     */
    private final void startPolling() {
        if (AppState.pollingStarted) {
            // 已经启动过轮询线程，避免重复启动
            return;
        }
        AppState.pollingStarted = true;
        new Thread(PollingTask.INSTANCE).start();
    }

    /**
     * Rebuilds the QR code on each call from the current connection. The code holds only the
     * dotted address text, drawn at size 800 in the primary colour, which is the dotted form that
     * ScanActivity's pattern accepts.
     */
    private final void updateWifiInfo() {
        if (this.wifiManager == null) {
            return;
        }

        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        int ipAddress = connectionInfo.getIpAddress();
        // The lowest byte is read as the first octet. The & 255 after each arithmetic shift drops
        // the sign bits, so a negative int still yields a top octet of 0–255. Example: 0x0101A8C0
        // gives C0=192, A8=168, 01=1, 01=1, that is 192.168.1.1.
        String ipText = "" + (ipAddress & 255) + "." + (ipAddress >> 8 & 255) + "." + (ipAddress >> 16 & 255) + "." + (ipAddress >> 24 & 255);
        System.out.println("WaitingConnection: " + ipText);

        ((ImageView) this.findView(R.id.iv_qrcode)).setImageBitmap(CodeUtils.createQRCode(ipText, 800, ContextCompat.getColor(this, R.color.colorPrimary)));

        // 检查IP地址是否为0.0.0.0（表示未连接网络）
        if ("0.0.0.0".equals(ipText) && !noNetworkDialogShown) {
            // Set before the dialog is shown, so a broadcast that arrives while it is open does
            // not open a second one.
            noNetworkDialogShown = true;
            // 显示提示弹窗
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("\u8bf7\u8fde\u63a5\u53d1\u9001\u8bbe\u5907\u70ed\u70b9\u6216\u5728\u540c\u4e00\u65e0\u7ebf\u7f51\u7edc\u4e0b\uff0c\u5426\u5219\u65e0\u6cd5\u4f20\u8f93\uff01");
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.addAction("\u77e5\u9053\u4e86", new QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(QMUIDialog dialog, int which) {
                    // Clearing the flag on dismissal lets a later broadcast with no address show
                    // the dialog again.
                    noNetworkDialogShown = false;
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        AppState.activityPaused = true;
        super.onDestroy();
        // 注销网络连接状态监听器
        if (connectivityReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered; the null check and
            // the reset to null keep it to a single call.
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }
}
