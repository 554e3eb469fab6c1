/*
 * Holds the beauty feature's chosen type and four intensities (smooth, white, sharp and tone), all
 * starting at 0. The type name is resolved through the inherited name2Resource map when it is
 * read.
 */
package com.bytedance.effectcam.model;

import android.text.TextUtils;

public class BeautyModel extends BaseFeatureModel {

    private float fSmoothIntensity = 0.0f;
    private float fWhiteIntensity = 0.0f;
    private float fSharpIntensity = 0.0f;
    private float fToneIntensity = 0.0f;

    public BeautyModel() {}

    public BeautyModel(String curType, float smoothIntensity, float whiteIntensity,
                       float sharpIntensity, float toneIntensity) {
        this.fSmoothIntensity = smoothIntensity;
        this.fWhiteIntensity = whiteIntensity;
        this.fSharpIntensity = sharpIntensity;
        this.fToneIntensity = toneIntensity;
        this.currentType = curType;
    }

    /**
     * Resets the type to empty and all four intensities to 0; types and name2Resource are kept.
     */
    @Override
    public void clear() {
        currentType = "";
        fSmoothIntensity = 0.0f;
        fWhiteIntensity = 0.0f;
        fToneIntensity = 0.0f;
        fSharpIntensity = 0.0f;
    }

    /**
     * Returns the mapped resource when the map holds a non-empty value for the current type,
     * otherwise the type name itself. For example, with smooth mapped to res/smooth and type
     * smooth it gives res/smooth, and an unmapped type comes back unchanged.
     */
    public String getCurType() {
        if (!TextUtils.isEmpty(name2Resource.get(currentType)))
            return name2Resource.get(currentType);
        else
            return currentType;
    }

    public float getSharpIntensity() {
        return fSharpIntensity;
    }

    public float getSmoothIntensity() {
        return fSmoothIntensity;
    }

    public float getToneIntensity() {
        return fToneIntensity;
    }

    public float getWhiteIntensity() {
        return fWhiteIntensity;
    }

    public void setSharpIntensity(float fSharpIntensity) {
        this.fSharpIntensity = fSharpIntensity;
    }

    public void setSmoothIntensity(float fSmoothIntensity) {
        this.fSmoothIntensity = fSmoothIntensity;
    }

    public void setToneIntensity(float fToneIntensity) {
        this.fToneIntensity = fToneIntensity;
    }

    public void setWhiteIntensity(float fWhiteIntensity) {
        this.fWhiteIntensity = fWhiteIntensity;
    }

}
