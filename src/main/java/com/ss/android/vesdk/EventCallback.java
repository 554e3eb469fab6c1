/*
 * Receives events as a message type, subtype, float size and text.
 */
package com.ss.android.vesdk;

public interface EventCallback {
    public void onCallback(int msgType, int msgSubType, float size, String msg);
}
