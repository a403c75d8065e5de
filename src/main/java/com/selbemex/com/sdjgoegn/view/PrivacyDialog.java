/*
 * Asks for consent to the privacy policy and user agreement before the app is used. A yes is
 * stored in the private "privacy" preferences, so later calls return at once. The two titles in
 * the message can be tapped and open PrivacyActivity with type 0 or 1. The listener hears which
 * button closed the dialog.
 */
package com.selbemex.com.sdjgoegn.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selbemex.com.sdjgoegn.activity.PrivacyActivity;

/**
 * The consent dialog of the first start. Consent, once given, is remembered.
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onNoClick();

        void onYesClick();
    }

    /**
     * Shows the dialog and returns true, or returns false when consent is already given.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy", Activity.MODE_PRIVATE);
        // Only a yes is stored, so after a no the dialog appears again on the next call.
        if (preferences.getBoolean("agreed", false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！请您仔细阅读");
        appendLink(text, "《隐私政策》", 0);
        text.append("和");
        appendLink(text, "《用户协议》", 1);
        text.append("，同意后开始使用本应用。");
        TextView message = new TextView(activity);
        message.setText(text);
        // Without a link movement method, the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // These are raw pixel values, not scaled by screen density.
        message.setPadding(48, 32, 48, 0);
        // Not cancelable, so back presses and taps outside don't close it, and the user has to
        // pick a button.
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策和用户协议")
                .setView(message)
                .setCancelable(false)
                .setNegativeButton("不同意", (dialog, which) -> listener.onNoClick())
                .setPositiveButton("同意", (dialog, which) -> {
                    preferences.edit().putBoolean("agreed", true).apply();
                    listener.onYesClick();
                })
                .show();
        return true;
    }

    private static void appendLink(SpannableStringBuilder text, String title, int type) {
        // The span is exclusive on both ends, so text appended afterwards does not extend the
        // link.
        text.append(title, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(widget.getContext(), type);
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
