/*
 * Turns a parsed panel list into what the app receives. The constructor keeps the panel name and
 * replaces a missing effect or category list with an empty one. It then gives every effect, in the
 * flat list and in each category, its zip and unzip paths under the effect folder. The lists are
 * the model's own, so the paths are also set on the model's Effect objects.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A panel's list handed to the app, its effects placed in the effect folder.
 */
public class EffectChannelResponse {
    private final String panel;
    private final List<Effect> allCategoryEffects;
    private final List<EffectCategoryResponse> categoryResponseList;

    public EffectChannelResponse(EffectChannelModel model, String effectDir) {
        this.panel = model.getPanel();
        this.allCategoryEffects = model.getEffects() == null ? new ArrayList<Effect>() : model.getEffects();
        this.categoryResponseList = model.getCategory() == null
                ? new ArrayList<EffectCategoryResponse>() : model.getCategory();
        place(allCategoryEffects, effectDir);
        for (EffectCategoryResponse category : categoryResponseList) {
            place(category.getTotalEffects(), effectDir);
        }
    }

    /**
     * An effect lies in <effect dir>/<id>, its zip beside it, as the download tasks put it.
     */
    private static void place(List<Effect> effects, String effectDir) {
        if (effects == null) {
            return;
        }
        for (Effect effect : effects) {
            // With effectDir "/data/fx" and id "42", the zip path is "/data/fx/42.zip" and the
            // unzip path is "/data/fx/42".
            effect.setZipPath(effectDir + File.separator + effect.getId() + ".zip");
            effect.setUnzipPath(effectDir + File.separator + effect.getId());
        }
    }

    public String getPanel() {
        return panel;
    }

    public List<Effect> getAllCategoryEffects() {
        return allCategoryEffects;
    }

    public List<EffectCategoryResponse> getCategoryResponseList() {
        return categoryResponseList;
    }
}
