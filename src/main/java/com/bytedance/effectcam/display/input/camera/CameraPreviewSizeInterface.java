/*
 * Callback that receives a newly opened camera's preview width and height.
 */
package com.bytedance.effectcam.display.input.camera;

public interface CameraPreviewSizeInterface {

    void previewSize(int width, int height);

}
