/*
 * Entry screen that either goes straight to LauncherActivity or waits for the privacy dialog's
 * answer.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.content.Intent;

import com.selbemex.com.sdjgoegn.base.BaseActivity;
import com.selbemex.com.sdjgoegn.view.PrivacyDialog;

import rtsmimkhwy.com.qvss.R;

public class StartActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        boolean showPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNoClick() {
                finish();
            }

            @Override
            public void onYesClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }
        });
        // A false return means no dialog is waiting, so the launcher starts at once. When it is
        // true, only onYesClick starts the launcher, and onNoClick just closes this screen.
        if (!showPrivacy) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
