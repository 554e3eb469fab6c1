/*
 * Mutable holder for switching between two filters: a left name, a right name, an intensity and a
 * current position. No logic links the fields; each setter changes only its own field.
 */
package com.bytedance.effectcam.model;

public class SwitchFilterModel {
    private String leftFilterName;
    private String rightFilterName;
    private float intensity = 1f;
    private int currentPos;

    /**
     * All four values come from the caller; intensity is not range-checked and currentPos is not
     * bounded.
     */
    public SwitchFilterModel(String leftFilterName, String rightFilterName, float intensity, int currentPos) {
        this.leftFilterName = leftFilterName;
        this.rightFilterName = rightFilterName;
        this.intensity = intensity;
        this.currentPos = currentPos;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public float getIntensity() {
        return intensity;
    }

    public String getLeftFilterName() {
        return leftFilterName;
    }

    public String getRightFilterName() {
        return rightFilterName;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setLeftFilterName(String leftFilterName) {
        this.leftFilterName = leftFilterName;
    }

    public void setRightFilterName(String rightFilterName) {
        this.rightFilterName = rightFilterName;
    }
}
