/*
 * Base for screens that would show ads. No ad is ever shown: every ad hook leaves its containers
 * empty, and the step that would follow an ad runs straight away. It also gives subclasses a
 * titled top bar with a back button, a toast helper and an overlay for error text.
 */
package com.selbemex.com.sdjgoegn.ad;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.selbemex.com.sdjgoegn.base.BaseActivity;

import rtsmimkhwy.com.qvss.R;

/**
 * Ad stand-in: the ad service is not rebuilt here. Every ad shows nothing, and the code that
 * follows an ad runs at once.
 */
public abstract class AdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout and runs init before proceed is called, so proceed can
        // rely on the views init built.
        super.onCreate(savedInstanceState);
        // The entry ad would show here after init(); the stand-in shows none.
        proceed();
    }

    /**
     * Runs once after init(), when the entry ad is done.
     */
    protected void proceed() {
    }

    /**
     * Whether the screen shows ads; the stand-in shows none either way.
     */
    protected boolean isAdEnabled() {
        return true;
    }

    protected void showAdAndContinue() {
        // Continues at once, as if the ad had closed.
        onResumePosted();
    }

    /**
     * Runs after the ad that showAdAndContinue shows.
     */
    protected void onResumePosted() {
    }

    protected void showAd(FrameLayout container, FrameLayout secondContainer) {
    }

    protected void showBanner(FrameLayout bannerView, ViewGroup secondBannerView) {
    }

    /**
     * Titles the screen's top bar and gives it a back button.
     */
    protected void initTopBar(String title) {
        // The layout must contain a QMUITopBarLayout with id topBar.
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
    }

    public void showTip(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showErrorTip(FrameLayout container, String message) {
        TextView tip = new TextView(this);
        tip.setText(message);
        tip.setGravity(Gravity.CENTER);
        // Nearly opaque white hides whatever is under the message; each call adds another overlay,
        // and nothing here removes it.
        tip.setBackgroundColor(0xEEFFFFFF);
        container.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
