package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * @descrition 针对不认识的协议，一律跳转到影集首页（目前是首页）
 */
public final class DefaultIntentBuilder implements IIntentBuilder {

    public static final String SCHEME_MAIN = "effectcam://main";

    @Override
    public boolean match(String url) {
        // Returning true unconditionally is what lets PushIntentManager's loop always end with an
        // Intent. It must stay last in that list, or the builders after it are never reached.
        return true;
    }

    @Override
    public Intent createIntent(String url) {
        return createDefaultContentIntent();
    }

    @Override
    public boolean isEffectCam(String url) {
        return IIntentBuilder.DefaultImpls.isEffectCam(this, url);
    }

    @Override
    public boolean isHomeSceneAtTop() {
        return IIntentBuilder.DefaultImpls.isHomeSceneAtTop(this);
    }

    private Intent createDefaultContentIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME_MAIN));
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
