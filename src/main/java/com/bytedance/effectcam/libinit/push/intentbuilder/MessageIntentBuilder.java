package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessageIntentBuilder implements IIntentBuilder {
    public static final String SCENE_MESSAGE = "MessageScene";

    @Override
    public boolean match(String url) {
        if (!isEffectCam(url)) return false;

        Uri uri = Uri.parse(url);
        String moduleName = uri.getQueryParameter("module_name");

        // If the home screen is not on top, the URL is left for DefaultEffectCamIntentBuilder,
        // which opens it as-is.
        if (!isHomeSceneAtTop()) {
            return false;
        }

        return isMessageScene(moduleName);
    }

    @Override
    public Intent createIntent(String url) {
        return setupMessageSceneIntent();
    }

    @Override
    public boolean isEffectCam(String url) {
        return IIntentBuilder.DefaultImpls.isEffectCam(this, url);
    }

    @Override
    public boolean isHomeSceneAtTop() {
        return IIntentBuilder.DefaultImpls.isHomeSceneAtTop(this);
    }

    private boolean isMessageScene(String moduleName) {
        return TextUtils.equals(SCENE_MESSAGE, moduleName);
    }

    private Intent setupMessageSceneIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("effectcam://root/message"));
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
