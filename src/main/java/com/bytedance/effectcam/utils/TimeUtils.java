/*
 * Times one event at a time through shared static fields. start() stores the clock and a label,
 * and over() logs the elapsed milliseconds and clears the label; a second start() overwrites the
 * first.
 */
package com.bytedance.effectcam.utils;

import android.util.Log;

public class TimeUtils {

    private static final String TAG = "zy";
    private static long startTime;
    private static String mEvent;
    public static void start(String event){
        startTime = System.currentTimeMillis();

        mEvent = event;
    }

    public static void over(){
        if(mEvent != null){
            long totalTime = System.currentTimeMillis() - startTime;
            Log.v(TAG,mEvent+"时间："+totalTime+"ms");
        }
        mEvent = null;
    }
}
