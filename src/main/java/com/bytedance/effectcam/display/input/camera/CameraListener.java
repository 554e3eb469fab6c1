package com.bytedance.effectcam.display.input.camera;

/**
 * Told whether a camera opened.
 */
public interface CameraListener {
    void onOpenSuccess();

    void onOpenFail();
}
