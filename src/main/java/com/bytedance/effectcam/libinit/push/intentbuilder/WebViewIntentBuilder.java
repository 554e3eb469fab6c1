package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import d.c.b.g;
import d.g.d_2;

/**
 * Opens http and https push URLs inside the app's WebviewScene.
 */
public final class WebViewIntentBuilder implements IIntentBuilder {

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    @Override
    public boolean match(String url) {
        return isHttp(url);
    }

    private boolean isHttp(String url) {
        // A null or empty URL never matches.
        if (TextUtils.isEmpty(url)) return false;

        boolean isHttp = d_2.a(url, HTTP, false, 2, (Object) null)
                || d_2.a(url, HTTPS, false, 2, (Object) null);

        return isHttp;
    }

    @Override
    public Intent createIntent(String url) {
        // The URL is appended unencoded, so any & inside it starts a new parameter of the outer
        // URI.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("effectcam://reactnative?module_name=WebviewScene&uri=" + url));
    }

    @Override
    public boolean isEffectCam(String url) {
        return IIntentBuilder.DefaultImpls.isEffectCam(this, url);
    }

    @Override
    public boolean isHomeSceneAtTop() {
        return IIntentBuilder.DefaultImpls.isHomeSceneAtTop(this);
    }

    public static final Companion Companion = new Companion((g)null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(g constructorMarker) {
            this();
        }
    }

}
