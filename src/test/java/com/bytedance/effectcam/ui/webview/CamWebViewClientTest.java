/*
 * Checks two things CamWebViewClient does for a CamWebView. Loading a URL on the release host
 * loads the same path and query on the host stored in selected_host instead. A request for a page
 * that lies in the offline web folder is answered from that file only after the package config has
 * been notified, and only for the matching host.
 */
package com.bytedance.effectcam.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.bytedance.effectcam.libinit.gecko.GeckoProvider;
import com.bytedance.effectcam.libinit.gecko.GeckoStorage;
import com.bytedance.effectcam.ui.webview.view.CamWebView;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ugc.effectmanager.common.HostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CamWebViewClientTest {

    @Test
    public void pagesAreMappedAndOfflinePagesComeFromTheActivePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The target host is written before the load, so the mapping has somewhere other than
        // RELEASE_HOST to point.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_host", "http://localhost:8080").commit();
        CamWebView webView = new CamWebView(app);
        webView.setWebViewClient(new CamWebViewClient());
        webView.loadUrl(HostConfig.RELEASE_HOST + "/page?id=1");
        assertEquals("http://localhost:8080/page?id=1", shadowOf(webView).getLastLoadedUrl());

        // The page is written before any config is notified, so its presence alone is not what
        // makes the request intercepted.
        File page = new File(GeckoStorage.getOfflineWebPath(), "events/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<p>offline</p>".getBytes("UTF-8"));
        String url = "https://offline-two.example/events/index.html?from=push";
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // With no config notified yet, the request is not intercepted and null lets the WebView
        // fetch it.
        assertNull(client.shouldInterceptRequest(webView, url));

        GeckoProvider.getInstance().notifyConfigChanged(AppLog.getInstallId());
        // After the notification the same URL, query included, is answered from the file, whose
        // body is read back byte by byte below.
        WebResourceResponse response = client.shouldInterceptRequest(webView, url);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
        }
        assertEquals("<p>offline</p>", body.toString("UTF-8"));
        // The same path on another host is not intercepted, so the match depends on the host as
        // well as the path.
        assertNull(client.shouldInterceptRequest(webView, "https://elsewhere.example/events/index.html"));
    }
}
