package com.king.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;

/**
 * Stand-in camera (a device, not rebuilt here): its frame is the image file that the system
 * property camera.frame names. Every 200 ms it decodes the frame with zxing and hands a found code
 * to the callback, until the activity ends or the callback returns true.
 */
public class n extends k {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a callback;

    /**
     * previewView is ignored in this stub, so no camera image is drawn and frames come only from
     * the file named by camera.frame, unlike zxing-lite's scanner, which shows the preview in it.
     */
    public n(Activity activity, PreviewView previewView) {
        this.activity = activity;
    }

    @Override
    public k e(a callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void a() {
        handler.post(this::captureFrame);
    }

    private void captureFrame() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String frame = System.getProperty("camera.frame");
        Result result = frame == null ? null : CodeUtils.parseQRCodeResult(frame);
        if (result == null || callback == null || !callback.e(result)) {
            handler.postDelayed(this::captureFrame, 200);
        }
    }
}
