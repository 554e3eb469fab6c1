/*
 * WebView that rewrites URLs through ReactUrlMapping before loading or posting them, and turns on
 * remote contents debugging when the web_view_debug preference is true.
 */
package com.bytedance.effectcam.ui.webview.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.bytedance.effectcam.network.ReactUrlMapping;

import java.util.Map;

public class CamWebView extends WebView {
    public CamWebView(Context context) {
        this(context, null);
    }

    public CamWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CamWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process, so
        // the preference read by the most recently constructed CamWebView decides the setting.
        setWebContentsDebuggingEnabled(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("web_view_debug", false));
    }

    private String getCorrectUrl(final String url) {
        return ReactUrlMapping.getMappingUrl(getContext(), url);
    }

    /**
     * Only the two loadUrl overloads and postUrl are remapped; loadData and loadDataWithBaseURL
     * pass their content through unchanged.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(getCorrectUrl(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(getCorrectUrl(url), additionalHttpHeaders);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(getCorrectUrl(url), postData);
    }

}
