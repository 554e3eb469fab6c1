/*
 * Stores eye and cheek reshape intensities, which both start at 0 and return to 0 on clear. It
 * also reports the current type through the inherited name2Resource mapping when one exists.
 */
package com.bytedance.effectcam.model;

import android.text.TextUtils;

public class ReshapeModel extends BaseFeatureModel {

    private float eyesIntensity ;

    private float cheekIntensity;

    public ReshapeModel() {
        eyesIntensity = 0f;
        cheekIntensity = 0f;
    }

    @Override
    public void clear() {
        eyesIntensity = 0f;
        cheekIntensity = 0f;
    }

    public float getCheekIntensity() {
        return cheekIntensity;
    }

    public String getCurType() {
        // Guards against a missing map; when the map is absent or has no non-empty entry for the
        // type, the raw currentType is returned.
        if (name2Resource != null && !TextUtils.isEmpty(name2Resource.get(currentType))){
            return name2Resource.get(currentType);
        }
        return currentType;
    }

    public float getEyesIntensity() {
        return eyesIntensity;
    }

    /**
     * Stored as given; no range is enforced on either intensity.
     */
    public void setCheekIntensity(float cheekIntensity) {
        this.cheekIntensity = cheekIntensity;
    }

    public void setEyesIntensity(float eyesIntensity) {
        this.eyesIntensity = eyesIntensity;
    }
}
