package com.bytedance.effectcam.libinit.push.intentbuilder;

import android.content.Intent;

import com.bytedance.effectcam.libinit.push.PushMessage;

import d.a.g;
import d.c.a.a_2;
import d.c.b.m;
import d.c.b.o;
import d.c_2;
import d.d_2;
import d.e.e;

import java.util.List;

/**
 * Picks the content intent for a push message by asking each builder in turn.
 */
public final class PushIntentManager {

    public static final PushIntentManager INSTANCE = new PushIntentManager();

    // 按顺序逐个匹配，最后的 DefaultIntentBuilder 兜底
    private static final c_2 intentBuilders$delegate = d_2.a((a_2)(new a_2() {
        public final List invoke() {
            // Scene builders depend on the home activity being on top and must come before
            // DefaultEffectCamIntentBuilder, which accepts any effectcam URL.
            IIntentBuilder[] array = new IIntentBuilder[] {
                    (IIntentBuilder)(new ProfileIntentBuilder()),
                    (IIntentBuilder)(new MessageIntentBuilder()),
                    (IIntentBuilder)(new RankIntentBuilder()),
                    (IIntentBuilder)(new DefaultEffectCamIntentBuilder()),
                    (IIntentBuilder)(new WebViewIntentBuilder()),
                    (IIntentBuilder)(new DefaultIntentBuilder())
            };
            return g.a(array);
        }
    }));

    // instance.getIntentBuilders() 中每个都去 match
    // 如果匹配上了就返回对应的 Intent
    public static final Intent getContentIntent(PushMessage msg) {
        // A null open_url fails every builder until DefaultIntentBuilder.
        String pushOpenUrl = msg.getOpen_url();

        for (IIntentBuilder builder : INSTANCE.getIntentBuilders()) {
            // match() runs for every message, so conditions that depend on the current activity
            // are re-evaluated each time.
            if (builder.match(pushOpenUrl)) {
                return builder.createIntent(pushOpenUrl);
            }
        }
        // Never reached while DefaultIntentBuilder stays last, since its match() is always true.
        return null;
    }

    private PushIntentManager() {
    }

    private List<IIntentBuilder> getIntentBuilders() {
        c_2 delegate = intentBuilders$delegate;
        e property = $$delegatedProperties[0];
        return (List<IIntentBuilder>) delegate.a();
    }

    static final e[] $$delegatedProperties = new e[] { (e) o.a(new m(o.a(PushIntentManager.class), "intentBuilders", "getIntentBuilders()Ljava/util/List;")) };
}
