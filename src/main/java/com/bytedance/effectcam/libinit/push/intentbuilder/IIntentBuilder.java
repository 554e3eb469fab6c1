/*
 * Contract for turning a push open URL into an Intent: PushIntentManager calls match and, on the
 * first true, calls createIntent with the same URL. DefaultImpls holds the shared checks each
 * builder delegates to.
 */
package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.ui.MainRNActivity;

import kotlin.text.StringsKt;

public interface IIntentBuilder {

    boolean match(String url);

    Intent createIntent(String url);

    boolean isEffectCam(String url);

    boolean isHomeSceneAtTop();

    public final class DefaultImpls {
        public static boolean isEffectCam(IIntentBuilder builder, String url) {

            if (TextUtils.isEmpty(url)) return false;

            return StringsKt.startsWith(url, "effectcam://", false);
        }

        public static boolean isHomeSceneAtTop(IIntentBuilder builder) {
            EffectApplication application = EffectApplication.getInstance();
            // A null current activity fails instanceof, so it counts as not at top.
            return application.getCurrentActivity() instanceof MainRNActivity;
        }
    }
}
