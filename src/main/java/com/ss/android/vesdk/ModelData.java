/*
 * Read-only holder of a model's name, path and float landmark and weight arrays; the getters hand
 * out the arrays directly rather than copies.
 */
package com.ss.android.vesdk;

public final class ModelData {
    private String modelName;
    private String modelPath;
    private float[] landmarks;
    private float[] weights;

    public String getModelName() {
        return this.modelName;
    }

    public String getModelPath() {
        return this.modelPath;
    }

    public float[] getLandmarks() {
        return this.landmarks;
    }

    public float[] getWeights() {
        return this.weights;
    }
}
