/*
 * Contract for passing a device rotation matrix to a receiver, which reports success as a boolean.
 */
package com.zendebex.effectsdk.render;

public interface DeviceRotationListener {
    boolean setDeviceRotation(float[] rotation_mat);
}
