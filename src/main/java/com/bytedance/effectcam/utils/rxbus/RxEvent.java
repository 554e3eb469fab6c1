/*
 * Singleton that exposes one constant event name through a getter.
 */
package com.bytedance.effectcam.utils.rxbus;

public final class RxEvent {
    private static final String RX_EVENT_LOGIN_SUC = "RX_EVENT_LOGIN_SUC";
    public static final RxEvent INSTANCE = new RxEvent();

    private RxEvent() {
    }

    public final String getRX_EVENT_LOGIN_SUC() {
        return RX_EVENT_LOGIN_SUC;
    }
}
