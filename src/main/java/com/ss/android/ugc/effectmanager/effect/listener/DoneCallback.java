/*
 * Bare completion signal; UpdateTagRepository relays it to a FinishListener.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

public interface DoneCallback {
    void onDone();
}
