/*
 * Resolves a PushMessage's open_url into the Intent to launch by asking each builder in a fixed
 * order and using the first match. The builder list is created lazily on first use and then reused
 * by every later call.
 */
package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;

import com.bytedance.effectcam.libinit.push.PushMessage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class PushIntentManager {

    public static final PushIntentManager INSTANCE = new PushIntentManager();

    // 按顺序逐个匹配，最后的 DefaultIntentBuilder 兜底
    private static final Lazy<List<IIntentBuilder>> intentBuilders = LazyKt.lazy(new Function0<List<IIntentBuilder>>() {
        public final List<IIntentBuilder> invoke() {
            IIntentBuilder[] array = new IIntentBuilder[] {
                    new ProfileIntentBuilder(),
                    new MessageIntentBuilder(),
                    new RankIntentBuilder(),
                    new DefaultEffectCamIntentBuilder(),
                    new WebViewIntentBuilder(),
                    new DefaultIntentBuilder()
            };
            return CollectionsKt.listOf(array);
        }
    });

    // instance.getIntentBuilders() 中每个都去 match
    // 如果匹配上了就返回对应的 Intent
    public static final Intent getContentIntent(PushMessage msg) {
        String pushOpenUrl = msg.getOpenUrl();

        for (IIntentBuilder builder : INSTANCE.getIntentBuilders()) {
            if (builder.match(pushOpenUrl)) {
                return builder.createIntent(pushOpenUrl);
            }
        }
        // Not reached with the current list, since DefaultIntentBuilder matches every URL; callers
        // still check for null.
        return null;
    }

    private PushIntentManager() {
    }

    private List<IIntentBuilder> getIntentBuilders() {
        return intentBuilders.getValue();
    }
}
