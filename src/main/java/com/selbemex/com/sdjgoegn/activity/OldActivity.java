/*
 * Chains two results. After the entry step it opens the scanner, then a document picker that
 * allows several files. Cancelling either step closes the screen; on success it fills both shared
 * queues and hands over to the sending screen.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.content.Intent;

import com.selbemex.com.sdjgoegn.ad.AdActivity;
import com.selbemex.com.sdjgoegn.common.AppState;

import rtsmimkhwy.com.qvss.R;

/**
 * The sending phone: scans the receiver's QR code, lets the user pick files and queues them for
 * TransmissionActivity.
 */
public final class OldActivity extends AdActivity {
    private static final int REQUEST_SCAN = 1;
    private static final int REQUEST_FILES = 2;
    /**
     * Held between the scan result and the file-picker result.
     */
    private String ipAddress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void init() {
        initTopBar("发送文件");
    }

    @Override
    protected void proceed() {
        super.proceed();
        startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK that carries no intent is treated as a cancel too.
        if (resultCode != RESULT_OK || data == null) {
            finish();
        } else if (requestCode == REQUEST_SCAN) {
            ipAddress = data.getStringExtra("ipAddress");
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_FILES);
        } else {
            // A single pick arrives through getData, and several arrive as ClipData.
            if (data.getClipData() == null) {
                AppState.sendQueue.add(data.getData());
            } else {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    AppState.sendQueue.add(data.getClipData().getItemAt(i).getUri());
                }
            }
            // Both queues are filled before TransmissionActivity starts, since that screen reads
            // them as soon as it is created.
            AppState.receiveQueue.add(ipAddress);
            startActivity(new Intent(this, TransmissionActivity.class));
            finish();
        }
    }
}
