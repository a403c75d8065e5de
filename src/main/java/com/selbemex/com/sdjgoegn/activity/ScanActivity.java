package com.selbemex.com.sdjgoegn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import b.b.c.o;
import b.c.a.i0;

import com.king.zxing.k;
import com.king.zxing.n;
import com.qmuiteam.qmui.g.m;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b_2;
import com.quexin.pickmedialib.n.h;
import com.selbemex.com.sdjgoegn.ad.AdActivity;

import d.h0.f_2;

import java.util.HashMap;

import rtsmimkhwy.com.qvss.R;

/**
 * Scans a QR code and returns it to the caller in the "ipAddress" extra when it is a dotted IPv4
 * address.
 */
public final class ScanActivity extends AdActivity {

    private k captureHandler;
    private HashMap viewCache;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findView(R.id.topBar)).j().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScanActivity.this.finish();
            }
        });
        m.m(this);
        // Capture starts at once only when i0.f is true for CAMERA. Otherwise the empty view
        // offers a button that goes through h.c before starting.
        if (i0.f(this, "android.permission.CAMERA")) {
            this.startCapture();
        } else {
            ((QMUIEmptyView) this.findView(R.id.emptyView)).m(false, "\u8be5\u529f\u80fd\u9700\u8981\u60a8\u7684\u76f8\u673a\u6743\u9650\u626b\u63cf\u4e8c\u7ef4\u7801", "", "\u70b9\u51fb\u7533\u8bf7\u6743\u9650", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    h.c(ScanActivity.this.activity, "\u626b\u7801", new h.b_2() {
                        @Override
                        public final void a() {
                            ScanActivity.this.startCapture();
                        }
                    }, "android.permission.CAMERA");
                }
            });
        }

        FrameLayout adContainer = (FrameLayout) this.findView(R.id.fl_ad_primary);
        FrameLayout adContainerSecondary = (FrameLayout) this.findView(R.id.fl_ad_secondary);
        showAd(adContainer, adContainerSecondary);
    }

    @Override
    protected void proceed() {
        super.proceed();
        // Same check as in init. When i0.f is false, the dialog's cancel button closes this
        // screen.
        if (i0.f(this, "android.permission.CAMERA")) {
            this.startCapture();
        } else {
            this.showCameraPermissionDialog();
        }
    }

    /**
     * Same caching as NewActivity.findView: one lookup per id, with a null result looked up again.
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

        return (View) view;
    }

    private final void startCapture() {
        ((QMUIEmptyView) this.findView(R.id.emptyView)).b();
        this.captureHandler = new n(this, (PreviewView) this.findView(R.id.previewView));
        if (captureHandler != null) {
            captureHandler.e(new k.a() {
                @Override
                public final boolean e(o result) {
                    ScanActivity.this.handleScanResult(result.f());
                    return false;
                }
            });
        }

        if (captureHandler != null) {
            captureHandler.a();
        }

    }

    private final void showCameraPermissionDialog() {
        QMUIDialog.a builder = new QMUIDialog.a(context);
        builder.C("\u672a\u6388\u4e88\u76f8\u673a\u6743\u9650\uff0c\u65e0\u6cd5\u8fdb\u884c\u626b\u63cf\uff01");
        builder.c("\u53d6\u6d88", new b_2.b_3() {
            @Override
            public final void a(QMUIDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.c("\u53bb\u6388\u6743", new b_2.b_3() {
            @Override
            public final void a(QMUIDialog dialog, int which) {
                dialog.dismiss();
                i0.n(ScanActivity.this, "android.permission.CAMERA");
            }
        });
        builder.u(false);
        builder.t(false);
        builder.w();
    }

    private final void handleScanResult(String result) {
        System.out.println((Object) ("result=" + result));
        boolean isIpAddress = (new f_2("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")).a(result);
        if (isIpAddress) {
            Intent intent = new Intent();
            intent.putExtra("ipAddress", result);
            // -1 is Activity.RESULT_OK, and the caller reads the address from the "ipAddress"
            // extra.
            this.setResult(-1, intent);
            this.finish();
        } else {
            // 0 is Toast.LENGTH_SHORT. The screen stays open so another code can be scanned.
            Toast.makeText(this, "\u672a\u8bc6\u522b\u7684\u8bbe\u5907\uff01", 0).show();
        }

    }

}
