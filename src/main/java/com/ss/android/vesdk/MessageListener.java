/*
 * Single-method listener reporting an error as a numeric code and message text.
 */
package com.ss.android.vesdk;

public interface MessageListener {
    public void onError(int errorCode, String errorMsg);
}
