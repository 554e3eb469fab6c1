/*
 * Feeds the effect engine a 3x3 device rotation matrix from the rotation vector sensor and keeps
 * the latest device tilt angle for getRenderRotation. registerSensor starts both sources and
 * unRegisterSensor stops them. The angle keeps its last value while stopped and is 0 before any
 * reading.
 */
package com.bytedance.effectcam.display;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.zendebex.effectsdk.render.DeviceRotationListener;
import com.zendebex.effectsdk.render.RenderManager;

/**
 * Hands the device rotation (from the rotation vector sensor) to the effect engine while
 * registered, and tracks the device orientation for the render rotation.
 */
public class SensorHelper implements SensorEventListener {
    private final DeviceRotationListener mRotationListener;
    private final SensorManager mSensorManager;
    private final Sensor mRotationSensor;
    private final OrientationEventListener mOrientationListener;
    /**
     * Degrees from the orientation listener, 0 to 359.
     */
    private int mOrientation;

    public SensorHelper(DeviceRotationListener rotationListener, Context context) {
        mRotationListener = rotationListener;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown readings, as when the device lies flat, are skipped so that the last
                // angle stays.
                if (orientation != ORIENTATION_UNKNOWN) {
                    mOrientation = orientation;
                }
            }
        };
    }

    /** The device orientation rounded to the nearest quarter turn. */
    public RenderManager.ClockwiseRotation getRenderRotation() {
        // Adding 45 before dividing rounds to the nearest quarter turn: 44 gives 0, 46 gives 1,
        // and 350 gives 4, which wraps to 0. The result indexes ClockwiseRotation's values in
        // declared order.
        return RenderManager.ClockwiseRotation.values()[((mOrientation + 45) / 90) % 4];
    }

    public void registerSensor(boolean fastest) {
        // Devices without a rotation vector sensor skip it but still track the angle where they
        // can.
        if (mRotationSensor != null) {
            mSensorManager.registerListener(this, mRotationSensor,
                    fastest ? SensorManager.SENSOR_DELAY_FASTEST : SensorManager.SENSOR_DELAY_GAME);
        }
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    public void unRegisterSensor() {
        // Removes this listener from every sensor it was registered on.
        mSensorManager.unregisterListener(this);
        mOrientationListener.disable();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A nine-element array makes getRotationMatrixFromVector write a 3x3 matrix; a new array
        // is handed to the engine on each event.
        float[] matrix = new float[9];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        mRotationListener.setDeviceRotation(matrix);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
