/*
 * Runs one macro focus pass on a legacy Camera, then falls back to auto focus mode once that pass
 * completes, so macro mode lasts only for a single focus attempt.
 */
package com.bytedance.effectcam.display.input.camera.focus;

import android.hardware.Camera;

class MacroFocusStrategy implements FocusStrategy {
    private static final String TAG = "FocusStrategy";
    @Override
    public void focusCamera(Camera camera, Camera.Parameters parameters) {
        try {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Errors while restoring auto mode are swallowed silently.
                    try {
                        Camera.Parameters mParameters = camera.getParameters();
                        mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        camera.setParameters(mParameters);
                    }catch (Exception e){
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures are only logged.
            e.printStackTrace();
        }
    }
}
