/*
 * Fetches the sticker list of the default panel directly from the network for testing; the
 * constructor first initialises the shared EffectHelper with the access key from the test
 * settings.
 */
package com.bytedance.effectcam.model.helper;

import com.bytedance.effectcam.network.EffectHelper;
import com.bytedance.effectcam.utils.setting.TestSettingHelper;
import com.ss.android.ugc.effectmanager.effect.listener.EffectChannelListener;

public final class TestFeatureHelper {
    private EffectHelper effectHelper;
    private final String panel;

    public TestFeatureHelper() {
        this.panel = "default";
        effectHelper = EffectHelper.getInstance();
        effectHelper.initManager(TestSettingHelper.getInstance().getAccessKey());
    }

    public final void getSticker(EffectChannelListener listener) {
        effectHelper.fetchEffectListFromNet(panel, listener, true);
    }
}
