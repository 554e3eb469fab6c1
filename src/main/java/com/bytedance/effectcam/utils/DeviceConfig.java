package com.bytedance.effectcam.utils;

import android.os.Build;

/**
 * Device description handed to the video engine with the sensor set-up: the phone's model.
 */
public class DeviceConfig {
    public static String phoneParam = Build.MODEL;
}
