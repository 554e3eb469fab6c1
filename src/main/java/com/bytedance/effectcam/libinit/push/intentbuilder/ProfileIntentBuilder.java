package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileIntentBuilder implements IIntentBuilder {

    public static final String SCENE_PROFILE = "ProfileScene";

    public static final String KEY_IS_SELF = "isSelf";
    public static final String KEY_SHOW_ACHV = "show_achv";
    public static final String KEY_ACHV_TITLE = "achv_title";
    public static final String KEY_ACHV_MSG = "achv_msg";

    @Override
    public boolean match(String url) {
        if (!isEffectCam(url)) return false;

        Uri uri = Uri.parse(url);
        return isSelfProfileScene(uri) && isHomeSceneAtTop();
    }

    @Override
    public Intent createIntent(String url) {
        Uri uri = Uri.parse(url);
        return setupProfileSceneIntent(uri);
    }

    @Override
    public boolean isEffectCam(String url) {
        return IIntentBuilder.DefaultImpls.isEffectCam(this, url);
    }

    @Override
    public boolean isHomeSceneAtTop() {
        return IIntentBuilder.DefaultImpls.isHomeSceneAtTop(this);
    }

    private boolean isSelfProfileScene(Uri uri) {
        String moduleName = uri.getQueryParameter("module_name");
        String isSelf = uri.getQueryParameter(KEY_IS_SELF);
        // TextUtils.equals treats a null against a constant as unequal, so a missing parameter
        // fails either test.
        return (TextUtils.equals(SCENE_PROFILE, moduleName)) &&
                TextUtils.equals("1", isSelf);
    }

    private Intent setupProfileSceneIntent(Uri uri) {
        // getQueryParameter returns decoded values, so each one is re-encoded below before being
        // put back into a URI.
        String showAchv = uri.getQueryParameter(KEY_SHOW_ACHV);
        String achvTitle = uri.getQueryParameter(KEY_ACHV_TITLE);
        String achvMsg = uri.getQueryParameter(KEY_ACHV_MSG);
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("effectcam://root/profile" + "?"
                        + KEY_SHOW_ACHV + "=" + (showAchv == null ? "" : Uri.encode(showAchv)) + "&"
                        + KEY_ACHV_TITLE + "=" + (achvTitle == null ? "" : Uri.encode(achvTitle)) + "&"
                        + KEY_ACHV_MSG + "=" + (achvMsg == null ? "" : Uri.encode(achvMsg))
                ));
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
