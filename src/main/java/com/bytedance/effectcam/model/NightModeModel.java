/*
 * Carries a night mode name and three float parameters. The no-arg constructor fills them with
 * NIGHT_MODE_NAME and 0.28, 0.41 and 0.333, while clear blanks the name and zeroes every float.
 */
package com.bytedance.effectcam.model;

public class NightModeModel extends BaseFeatureModel {
    public static final String NIGHT_MODE_NAME = "NightModeTypeNormal";

    public String nightModeName;
    public float gamma ;
    public float contrastK ;
    public float contrastB;

    public NightModeModel() {
        nightModeName = NIGHT_MODE_NAME;
        gamma = 0.28f;
        contrastK = 0.41f;
        contrastB = 0.333f;
    }

    public NightModeModel(String nightModeName, float gamma, float contrastK, float contrastB) {
        this.nightModeName = nightModeName;
        this.gamma = gamma;
        this.contrastK = contrastK;
        this.contrastB = contrastB;
    }

    @Override
    public void clear() {
        // Clearing gives an empty name and zero values, not the constructor defaults.
        nightModeName = "";
        gamma = 0;
        contrastK = 0;
        contrastB = 0;
    }
}
