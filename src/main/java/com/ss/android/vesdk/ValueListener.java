/*
 * Listener notified with the new double whenever a value changes.
 */
package com.ss.android.vesdk;

public interface ValueListener {
    void onValueChanged(double value);
}
