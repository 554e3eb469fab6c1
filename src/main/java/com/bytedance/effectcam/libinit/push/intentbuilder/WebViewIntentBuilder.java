package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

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

        return StringsKt.startsWith(url, HTTP, false)
                || StringsKt.startsWith(url, HTTPS, false);
    }

    @Override
    public Intent createIntent(String url) {
        // The URL is encoded, so an & inside it stays in the uri parameter of the outer URI.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("effectcam://reactnative?module_name=WebviewScene&uri=" + Uri.encode(url)));
    }

    @Override
    public boolean isEffectCam(String url) {
        return IIntentBuilder.DefaultImpls.isEffectCam(this, url);
    }

    @Override
    public boolean isHomeSceneAtTop() {
        return IIntentBuilder.DefaultImpls.isHomeSceneAtTop(this);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
