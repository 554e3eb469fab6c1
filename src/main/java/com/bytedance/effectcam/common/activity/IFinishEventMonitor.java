/*
 * A pair of hooks: a flag that decides whether finishing is monitored, and the callback run when
 * it is.
 */
package com.bytedance.effectcam.common.activity;

public interface IFinishEventMonitor {

    boolean shouldMonitorFinishEvent();

    void onMonitorFinishEvent();

}
