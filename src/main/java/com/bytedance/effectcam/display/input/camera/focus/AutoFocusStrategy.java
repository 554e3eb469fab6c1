/*
 * Runs one auto-focus pass on a legacy Camera: it switches to auto focus mode, applies the
 * parameters and starts autoFocus, then reapplies auto mode in the callback whatever the result.
 */
package com.bytedance.effectcam.display.input.camera.focus;

import android.hardware.Camera;

class AutoFocusStrategy implements FocusStrategy {
    @Override
    public void focusCamera(Camera camera, Camera.Parameters parameters) {
        try {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Camera.Parameters mParameters = camera.getParameters();
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(mParameters);
                }
            });
        } catch (Exception e) {
            // Failures while setting the mode or starting focus are only logged.
            e.printStackTrace();
        }
    }
}
