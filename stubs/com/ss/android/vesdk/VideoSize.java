// Stand-in for the video engine's width and height pair.
package com.ss.android.vesdk;

public class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
