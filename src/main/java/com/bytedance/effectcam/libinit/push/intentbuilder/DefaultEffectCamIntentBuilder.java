package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.net.Uri;

/**
 * Takes any effectcam URL not claimed by the more specific builders ahead of it, and opens that
 * URL unchanged.
 */
public final class DefaultEffectCamIntentBuilder implements IIntentBuilder {

    @Override
    public boolean match(String aUrl) {
        return isEffectCam(aUrl);
    }

    @Override
    public Intent createIntent(String aUrl) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl));
    }

    @Override
    public boolean isEffectCam(String url) {
        return IIntentBuilder.DefaultImpls.isEffectCam(this, url);
    }

    @Override
    public boolean isHomeSceneAtTop() {
        return IIntentBuilder.DefaultImpls.isHomeSceneAtTop(this);
    }

}
