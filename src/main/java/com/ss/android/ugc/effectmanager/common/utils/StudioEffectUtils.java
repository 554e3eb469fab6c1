package com.ss.android.ugc.effectmanager.common.utils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

import java.io.File;

public class StudioEffectUtils {
    /**
     * Downloads and unzips a studio or platform effect. Each update (updated_at) gets its own
     * folder, so the one in use stays until the caller drops it.
     */
    public static void saveStudioEffect(EffectManager config, StudioEffect effect) throws Exception {
        String name = "studio_" + effect.getId() + "_" + effect.getUpdated_at();
        effect.setZipPath(config.getEffectDir() + File.separator + name + ".zip");
        effect.setUnzipPath(config.getEffectDir() + File.separator + name);
        EffectUtils.downloadEffect(config, effect);
    }
}
