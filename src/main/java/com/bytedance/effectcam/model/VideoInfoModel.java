package com.bytedance.effectcam.model;

/**
 * Rotation, width and height exactly as given; width and height are not swapped for rotation.
 */
public class VideoInfoModel {

    private int mRoration;
    private int mWidth;
    private int mHeight;

    public VideoInfoModel(int roration, int width, int height) {
        mRoration = roration;
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getRoration() {
        return mRoration;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setRoration(int roration) {
        mRoration = roration;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
