/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start() puts in. Each loader asks for its page by a policy key and the channel id. A reply
 * with code 200 loads the remote page named in it, while any other code or an error loads the
 * matching bundled asset. Every page that finishes, remote or bundled, then gets two script calls
 * that pass in the company and app names.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import c.a.a.g.a;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h;
import com.selbemex.com.sdjgoegn.base.BaseActivity;
import com.selbemex.com.sdjgoegn.entity.ChannelIdConfig;
import com.selbemex.com.sdjgoegn.entity.PolicyInfoModel;

import f.f.i.o;
import f.f.i.q;

import rtsmimkhwy.com.qvss.R;

public class PrivacyActivity extends BaseActivity {

    /**
     * Both views are assigned by PrivacyActivity_ViewBinding.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A type of 0, or a missing extra, opens the privacy policy; any other value opens the user
     * agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("type", 0);

        // 配置 WebView 设置
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 设置 WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // Runs for each page that finishes loading, remote or asset, so both kinds of page are
            // expected to define setCompany and textModify. Each name is placed between single
            // quotes in the script text, and both results are ignored.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 调用 JavaScript 函数 setCompany
                String companyName = getString(R.string.companyname);
                view.evaluateJavascript("setCompany('" + companyName + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 不处理返回值
                    }
                });

                // 调用 JavaScript 函数 textModify
                String appName = getString(R.string.app_name);
                view.evaluateJavascript("textModify('" + appName + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 不处理返回值
                    }
                });
            }
        });

        // Only 0 selects the privacy policy; type 1 and type -1 both load the user agreement.
        if (type == 0) {
            topBar.setTitle("\u9690\u79c1\u653f\u7b56");

            loadPrivacyPolicy();
        } else {
            topBar.setTitle("\u7528\u6237\u534f\u8bae");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    /**
     * hideLoading is called from all three overrides (c, g and onError), so the loading view is
     * dismissed whichever of them runs.
     */
    private void loadPrivacyPolicy() {
        showLoading("\u52a0\u8f7d\u4e2d...");
        q request = o.n("api/getPolicyInfo");
        // This key value decides which document comes back; loadUserAgreement sends the same value
        // with a .UserRule suffix.
        request.q("umengid", "YOUR_APP_ID");
        request.q("channelId", ChannelIdConfig.getValue());
        request.b(PolicyInfoModel.class)
                .g(h.c(this))
                .a(new a<PolicyInfoModel>() {
                    @Override
                    public void c() {
                        System.out.println("onComplete");
                        PrivacyActivity.this.hideLoading();
                    }

                    @Override
                    public void g(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        PrivacyActivity.this.hideLoading();
                        // Only code 200 uses the remote page, built by appending
                        // getObj().getPageUrl() to a fixed base; any other code falls back to the
                        // bundled privacy_policy.html.
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl("http://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrivacyActivity.this.hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        // A failed request ends on the same bundled page as a non-200 reply, so
                        // the screen still shows a document.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                });
    }

    /**
     * Same flow as loadPrivacyPolicy; only the key value and the fallback asset,
     * user_agreement.html, differ, so a change to one loader usually belongs in both.
     */
    private void loadUserAgreement() {
        showLoading("\u52a0\u8f7d\u4e2d...");
        q request = o.n("api/getPolicyInfo");
        request.q("umengid", "YOUR_APP_ID.UserRule");
        request.q("channelId", ChannelIdConfig.getValue());
        request.b(PolicyInfoModel.class)
                .g(h.c(this))
                .a(new a<PolicyInfoModel>() {
                    @Override
                    public void c() {
                        System.out.println("onComplete");
                        PrivacyActivity.this.hideLoading();
                    }

                    @Override
                    public void g(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        PrivacyActivity.this.hideLoading();
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl("http://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrivacyActivity.this.hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }
                });
    }
}
