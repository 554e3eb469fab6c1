package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RankIntentBuilder implements IIntentBuilder {

    public static final String SCENE_RANK = "RankScene";

    @Override
    public boolean match(String url) {
        if (!isEffectCam(url)) return false;

        Uri uri = Uri.parse(url);
        String moduleName = uri.getQueryParameter("module_name");

        // Requires module_name=RankScene and the home activity on top; otherwise
        // DefaultEffectCamIntentBuilder takes the URL.
        return isRankScene(moduleName) && isHomeSceneAtTop();
    }

    @Override
    public Intent createIntent(String url) {
        return setupRankScene();
    }

    @Override
    public boolean isEffectCam(String url) {
        return IIntentBuilder.DefaultImpls.isEffectCam(this, url);
    }

    @Override
    public boolean isHomeSceneAtTop() {
        return IIntentBuilder.DefaultImpls.isHomeSceneAtTop(this);
    }

    private boolean isRankScene(String moduleName) {
        return TextUtils.equals(SCENE_RANK, moduleName);
    }

    private Intent setupRankScene() {
        // Always the fixed rank route; query parameters are not carried over.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("effectcam://root/rank"));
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
