/*
 * Checks where PrivacyActivity loads its documents from. It uses a local policy server when that
 * server answers properly, and otherwise the pages bundled in the app's assets. It also checks the
 * script run once a bundled page finishes loading.
 */
package com.selbemex.com.sdjgoegn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.selbemex.com.sdjgoegn.activity.PrivacyActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import policyserver.PolicyServer;
import rtsmimkhwy.com.qvss.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /** Opens the document of the given type against the server at the port; returns the loaded URL. */
    private static String open(int port, int type, String title) throws InterruptedException {
        // The activity is expected to read its server base address from this property, so each
        // call can point at a different port.
        System.setProperty("policy.baseUrl", "http://localhost:" + port + "/");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the caller; the intent is fetched below and used to
        // build the real activity.
        PrivacyActivity.start(caller, type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        // Waits in real time, at most 100 rounds of 50 ms, idling the main looper each round so
        // posted results get handled.
        for (int i = 0; i < 100 && webView.getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The dialog shown while waiting must be gone once a page has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(title, ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        return webView.getLastLoadedUrl();
    }

    @Test
    public void documentsComeFromThePolicyServer() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = PolicyServer.start(0);
        int port = server.getAddress().getPort();
        assertEquals("http://policy.example/m/privacy_policy.html", open(port, 0, "隐私政策"));
        assertEquals("http://policy.example/m/user_agreement.html", open(port, 1, "用户协议"));
        // With the server stopped, the same port refuses connections, so both types fall back to
        // their bundled pages.
        server.stop(0);
        assertEquals("file:///android_asset/privacy_policy.html", open(port, 0, "隐私政策"));
        assertEquals("file:///android_asset/user_agreement.html", open(port, 1, "用户协议"));
    }

    @Test
    public void otherCodeLoadsTheBundledPageWithTheNames() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = "{\"code\":500}".getBytes();
            // Status 200 with a body whose code is 500, so the fallback must come from that code,
            // not from the HTTP status.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String url = open(server.getAddress().getPort(), 0, "隐私政策");
        server.stop(0);
        assertEquals("file:///android_asset/privacy_policy.html", url);
        // A new activity is used only to get a WebView that has the page client installed.
        WebView webView = Robolectric.buildActivity(PrivacyActivity.class).setup().get().findViewById(R.id.webView);
        // Calls the page-finished hook directly, because Robolectric renders no pages.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals("textModify('实用工具箱')", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
