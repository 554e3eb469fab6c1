/*
 * Contract for setting a focus mode on a legacy Camera using the given parameters.
 */
package com.bytedance.effectcam.display.input.camera.focus;

import android.hardware.Camera;

public interface FocusStrategy {
    void focusCamera(Camera camera, Camera.Parameters parameters);
}
