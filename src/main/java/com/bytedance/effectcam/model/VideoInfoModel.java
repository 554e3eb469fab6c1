/*
 * Holds a video's rotation, width and height exactly as passed in. Nothing here swaps width and
 * height for rotation or checks the values, so any such adjustment is left to callers.
 */
package com.bytedance.effectcam.model;

public class VideoInfoModel {

    private int mRotation;
    private int mWidth;
    private int mHeight;

    public VideoInfoModel(int rotation, int width, int height) {
        mRotation = rotation;
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getRotation() {
        return mRotation;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
