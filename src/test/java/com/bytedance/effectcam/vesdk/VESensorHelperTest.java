/*
 * Feeds accelerometer readings to the sensor helper of a VERecorder and checks the render rotation
 * it derives. turn builds the gravity vector for a clockwise tilt and delivers it through the
 * shadow sensor manager to whatever listeners are registered. helper adds the accelerometer first,
 * so readings have a sensor to come from. The second test shows that readings count only while the
 * helper is registered.
 */
package com.bytedance.effectcam.vesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ss.android.vesdk.VERecorder;
import com.zendebex.effectsdk.render.RenderManager.ClockwiseRotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device's orientation, as the camera's sensor helper turns it into the render rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class VESensorHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Gravity as the accelerometer reads it with the device turned clockwise by degrees. */
    private void turn(int degrees) {
        // Worked: at 90 degrees a is 0, so x is -9.8 and y is 0; at 0 degrees a is a quarter turn,
        // so x is about 0 and y is 9.8.
        double a = Math.toRadians(90 - degrees);
        float[] values = {(float) (-9.8 * Math.cos(a)), (float) (9.8 * Math.sin(a)), 0f};
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, values).build(), accelerometer);
    }

    private VESensorHelper helper() {
        // The accelerometer is added to the shadow manager before the helper is built.
        shadowOf(sensors).addSensor(accelerometer);
        return new VESensorHelper(new VERecorder(context.getCacheDir().getPath(), context, null), context);
    }

    @Test
    public void renderRotationTakesTheNearestQuarterTurn() {
        VESensorHelper helper = helper();
        // 88 degrees lies 2 from a quarter turn, so it maps to 90.
        turn(88);
        assertEquals(ClockwiseRotation.CLOCKWISE_ROTATE_90, helper.getRenderRotation());
    }

    @Test
    public void orientationIsFollowedOnlyWhileRegistered() {
        VESensorHelper helper = helper();
        helper.registerSensor(false);
        helper.unRegisterSensor();
        // After unregistering, this reading reaches no listener and the rotation stays 0.
        turn(90);
        assertEquals(ClockwiseRotation.CLOCKWISE_ROTATE_0, helper.getRenderRotation());
        helper.registerSensor(false);
        // Registering again makes the same reading count.
        turn(90);
        assertEquals(ClockwiseRotation.CLOCKWISE_ROTATE_90, helper.getRenderRotation());
    }
}
