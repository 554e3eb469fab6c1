/*
 * Feeds device motion data to a VERecorder and works out the screen rotation for rendering. The
 * constructor looks up five sensors and builds one listener for each, plus an
 * OrientationEventListener wrapper. registerSensor starts them all and configures the recorder,
 * and unRegisterSensor stops them. The accelerometer, gyroscope, gravity and game-rotation-vector
 * listeners convert each event time with getTimestamp and pass the readings to the recorder. The
 * orientation listener only stores the latest angle, which getRenderRotation rounds to a quarter
 * turn.
 */
package com.bytedance.effectcam.vesdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;

import com.zendebex.effectsdk.render.RenderManager;
import com.bytedance.effectcam.utils.DeviceConfig;
import com.ss.android.vesdk.VERecorder;

public class VESensorHelper {
    private static final int BEF_REQUIREMENT_SKY_SEG = 16384;
    private static final int RENDER_MSG_EVENT_DID_SWITCH_EFFECT = 6;
    private static final int RENDER_MSG_TYPE_EFFECT = 20;
    private static final String TAG = "SensorHelper";
    private RotationSensorListener rotationSensorListener;
    private GyroscopeListener gyroscopeListener;
    private AcceleratorListener acceleratorListener;
    private GravityListener gravityListener;
    private RotationVectorListener rotationVectorListener;
    private Sensor rotationSensor;
    private Sensor gyroscopeSensor;
    private Sensor acceleratorSensor;
    private Sensor gravitySensor;
    private Sensor gameRotationVectorSensor;
    private SensorManager mSensorManager;
    private VERecorder recorder;
    private Accelerometer mAccelerometer;

    public VESensorHelper(VERecorder recorder, Context context) {
        this.recorder = recorder;
        this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Any of these sensors may be null on a device that lacks it.
        this.rotationSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.gyroscopeSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.acceleratorSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.gravitySensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        this.gameRotationVectorSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        // Each listener is kept in a field, so unRegisterSensor removes exactly the objects that
        // registerSensor added.
        this.rotationSensorListener = new RotationSensorListener();
        this.acceleratorListener = new AcceleratorListener();
        this.gyroscopeListener = new GyroscopeListener();
        this.gravityListener = new GravityListener();
        this.rotationVectorListener = new RotationVectorListener();
        // Accelerometer enables its orientation listener at once when the device can detect
        // orientation, so the angle starts updating before registerSensor is called.
        this.mAccelerometer = new Accelerometer(context);
    }

    // Maps the event time onto the System.nanoTime() clock
    private long getTimestamp(SensorEvent sensorEvent) {
        // nanoTime is read once, so both offsets below are measured against the same instant.
        long nanoTime = System.nanoTime();
        long offset = Math.abs(nanoTime - sensorEvent.timestamp);
        // The offset is the event's age measured on whichever clock the timestamp lies closer to:
        // nanoTime, or elapsedRealtimeNanos on API 17 and above. With nanoTime 1000,
        // elapsedRealtimeNanos 5000 and timestamp 4990, the offsets are 3990 and 10; 10 wins and
        // the result is 990. Below API 17 the min with 0 forces the offset to 0, so the result is
        // just the current nanoTime.
        offset = Math.min(offset, Build.VERSION.SDK_INT >= 17 ? Math.abs(SystemClock.elapsedRealtimeNanos() - sensorEvent.timestamp) : 0L);
        return nanoTime - offset;
    }

    /**
     * Uses the last angle stored by Accelerometer, which is 0 until a known angle arrives. Because
     * that angle is 0 to 359, the modulo folds 315 to 359 back to 0, and direction always equals
     * one of the four values tested below.
     */
    public RenderManager.ClockwiseRotation getRenderRotation() {
        // The angle is rounded to the nearest quarter turn, so 88 maps to ROTATE_90 and 350 to
        // ROTATE_0.
        int direction = (this.mAccelerometer.getDirection() + 45) / 90 % 4 * 90;
        RenderManager.ClockwiseRotation clockwiseRotation = RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_0;
        if (direction == 0) {
            clockwiseRotation = RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_0;
        } else if (direction == 90) {
            clockwiseRotation = RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_90;
        } else if (direction == 180) {
            clockwiseRotation = RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_180;
        } else if (direction == 270) {
            clockwiseRotation = RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_270;
        }
        return clockwiseRotation;
    }

    /**
     * (degrees + 360) % 360 turns -90 into 270 and 450 into 90. Values below -360, such as -450,
     * stay negative after Java's modulo. Those, and any angle that is not a multiple of 90, match
     * no case and return CLOCKWISE_ROTATE_0.
     */
    public RenderManager.ClockwiseRotation parseRotation(int degrees) {
        RenderManager.ClockwiseRotation clockwiseRotation = RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_0;
        int rotation = (degrees + 360) % 360;
        if (rotation == 0) {
            return RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_0;
        }
        if (rotation == 90) {
            return RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_90;
        }
        if (rotation != 180) {
            return rotation != 270 ? clockwiseRotation : RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_270;
        }
        return RenderManager.ClockwiseRotation.CLOCKWISE_ROTATE_180;
    }

    /**
     * Multiplies the enum's quarterTurns by 90, so a value of 3 gives 270.
     */
    public int parseRotationAngle(RenderManager.ClockwiseRotation clockwiseRotation) {
        return clockwiseRotation.quarterTurns * 90;
    }

    /**
     * Registers all five listeners at SENSOR_DELAY_FASTEST and enables the orientation listener.
     * It then configures the recorder with fixed arguments and DeviceConfig.phoneParam and logs
     * the return code, printing result == 0 in front of the raw value.
     */
    public void registerSensor(boolean fastest) {
        this.mSensorManager.registerListener(this.rotationSensorListener, this.rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
        this.mSensorManager.registerListener(this.acceleratorListener, this.acceleratorSensor, SensorManager.SENSOR_DELAY_FASTEST);
        this.mSensorManager.registerListener(this.gyroscopeListener, this.gyroscopeSensor, SensorManager.SENSOR_DELAY_FASTEST);
        this.mSensorManager.registerListener(this.gravityListener, this.gravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
        this.mSensorManager.registerListener(this.rotationVectorListener, this.gameRotationVectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
        // Enabling again here lets the angle resume updating after unRegisterSensor has disabled
        // the orientation listener.
        this.mAccelerometer.mAlbumOrientationEventListener.enable();
        int result = this.recorder.a(true, 90, true, true, true, true, DeviceConfig.phoneParam);
        Log.v("zy", "配置传感器" + (result == 0) + result);
        parseRotationAngle(getRenderRotation());
    }

    public void unRegisterSensor() {
        // Removes the five sensor listeners and stops the orientation listener; registerSensor
        // starts them again.
        this.mAccelerometer.mAlbumOrientationEventListener.disable();
        // unregisterListener(listener) detaches the listener from every sensor it was registered
        // for.
        this.mSensorManager.unregisterListener(this.rotationSensorListener);
        this.mSensorManager.unregisterListener(this.rotationVectorListener);
        this.mSensorManager.unregisterListener(this.acceleratorListener);
        this.mSensorManager.unregisterListener(this.gyroscopeListener);
        this.mSensorManager.unregisterListener(this.gravityListener);
    }

    private class AcceleratorListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private AcceleratorListener() {
        }

        /**
         * Passes the three axis readings and the adjusted timestamp to recorder.a.
         * GyroscopeListener and GravityListener do the same through recorder.b and recorder.c.
         */
        public void onSensorChanged(SensorEvent sensorEvent) {
            long timestamp = VESensorHelper.this.getTimestamp(sensorEvent);
            VESensorHelper.this.recorder.a(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], timestamp);
        }
    }

    private class GyroscopeListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private GyroscopeListener() {
        }

        public void onSensorChanged(SensorEvent sensorEvent) {
            long timestamp = VESensorHelper.this.getTimestamp(sensorEvent);
            VESensorHelper.this.recorder.b(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], timestamp);
        }
    }

    private class GravityListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private GravityListener() {
        }

        public void onSensorChanged(SensorEvent sensorEvent) {
            long timestamp = VESensorHelper.this.getTimestamp(sensorEvent);
            VESensorHelper.this.recorder.c(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], timestamp);
        }
    }

    private class RotationSensorListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private RotationSensorListener() {
        }

        public void onSensorChanged(SensorEvent sensorEvent) {
            float[] rotation = new float[4];
            // On API 17 and below only three components are copied and the fourth is set to 0;
            // later levels also copy the fourth value from the event.
            if (Build.VERSION.SDK_INT <= 17) {
                rotation[0] = sensorEvent.values[0];
                rotation[1] = sensorEvent.values[1];
                rotation[2] = sensorEvent.values[2];
                rotation[3] = 0.0f;
            } else {
                rotation[0] = sensorEvent.values[0];
                rotation[1] = sensorEvent.values[1];
                rotation[2] = sensorEvent.values[2];
                rotation[3] = sensorEvent.values[3];
            }
            VESensorHelper.this.getTimestamp(sensorEvent);
        }
    }

    private class RotationVectorListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private RotationVectorListener() {
        }

        public void onSensorChanged(SensorEvent sensorEvent) {
            long timestamp = VESensorHelper.this.getTimestamp(sensorEvent);
            float[] rotationMatrix = new float[9];
            // Given a 9-element array, getRotationMatrixFromVector writes a 3x3 rotation matrix in
            // row-major order.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
            // The matrix is copied element by element because this recorder overload takes a
            // double[].
            double[] matrixValues = new double[rotationMatrix.length];
            for (int i = 0; i < matrixValues.length; i++) {
                matrixValues[i] = rotationMatrix[i];
            }
            VESensorHelper.this.recorder.a(matrixValues, timestamp);
            // Only the first row of the matrix, elements 0 to 2, is passed here.
            VESensorHelper.this.recorder.a(rotationMatrix[0], rotationMatrix[1], rotationMatrix[2]);
        }
    }

    /**
     * Wraps an OrientationEventListener and keeps the latest device angle in mOrientation, where
     * getRenderRotation reads it.
     */
    private class Accelerometer {
        private static final String TAG = "Accelerometer";
        private AlbumOrientationEventListener mAlbumOrientationEventListener;
        /**
         * Starting at 0 means getDirection reports 0 until the listener delivers a known angle.
         */
        private int mOrientation = 0;

        private class AlbumOrientationEventListener extends OrientationEventListener {
            public AlbumOrientationEventListener(Context context, int rate) {
                super(context, rate);
            }

            public AlbumOrientationEventListener(Context context) {
                super(context);
            }

            /**
             * ORIENTATION_UNKNOWN is reported when the device lies flat; skipping it keeps the
             * last known angle.
             */
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    Accelerometer.this.mOrientation = orientation;
                }
            }
        }

        public Accelerometer(Context context) {
            // Samples at SENSOR_DELAY_NORMAL. On a device that cannot detect orientation, the
            // listener is not enabled here and only a debug message is logged.
            this.mAlbumOrientationEventListener = new AlbumOrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL);
            if (this.mAlbumOrientationEventListener.canDetectOrientation()) {
                this.mAlbumOrientationEventListener.enable();
            } else {
                Log.d(TAG, "Can't Detect Orientation");
            }
        }

        /**
         * Returns degrees from 0 to 359 as reported by OrientationEventListener, or the initial 0.
         */
        public int getDirection() {
            return this.mOrientation;
        }
    }
}
