/*
 * Serves web page resources from an offline cache before going to the network. The constructor
 * builds an IESOfflineCache over the Gecko offline web directory. The cache is limited to URLs
 * matching three prefix patterns and gated by GeckoOfflineSourceCheck, which asks GeckoClient
 * whether a package is active. shouldInterceptRequest returns the cached response when there is
 * one and otherwise falls back to the default WebViewClient behaviour.
 */
package com.bytedance.effectcam.ui.webview;

import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.effectcam.libinit.gecko.GeckoStorage;
import com.bytedance.ies.geckoclient.GeckoClient;
import com.bytedance.ies.weboffline.IESOfflineCache;
import com.bytedance.ies.weboffline.IOfflineSourceCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CamWebViewClient extends WebViewClient {
    private static final String TAG = "CamWebViewClient";
    private IESOfflineCache offlineCache;

    public CamWebViewClient() {
        offlineCache = IESOfflineCache.create(GeckoStorage.getOfflineWebPath())
                .setCachePrefix(getCachePrefix())
                .setOfflineSourceCheck(new GeckoOfflineSourceCheck())
                .setEnable(true);
    }

    /**
     * The patterns are compiled without anchors or escaping, so each dot matches any character.
     */
    private List<Pattern> getCachePrefix() {
        List<Pattern> cachePrefix = new ArrayList<>();
        cachePrefix.add(Pattern.compile("https://offline-one.example"));
        cachePrefix.add(Pattern.compile("https://offline-two.example"));
        cachePrefix.add(Pattern.compile("https://offline-test.example"));
        return cachePrefix;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (offlineCache == null) {
            return super.shouldInterceptRequest(view, url);
        }

        // A null result means there is no usable offline copy for this URL.
        WebResourceResponse resourceResponse = offlineCache.shouldInterceptRequest(url);
        if (resourceResponse != null) {
            Log.v(TAG, "找到离线资源了");
            return resourceResponse;
        }

        // The default WebViewClient returns null here, which lets the WebView fetch the URL from
        // the network as usual.
        return super.shouldInterceptRequest(view, url);
    }

    private static class GeckoOfflineSourceCheck implements IOfflineSourceCheck {
        @Override
        public boolean isSourceReady(String filePath) {
            return GeckoClient.isPackageActivate(filePath);
        }
    }
}
