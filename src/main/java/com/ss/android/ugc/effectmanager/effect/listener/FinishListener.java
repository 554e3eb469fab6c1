/*
 * Completion signal that UpdateTagRepository calls when a tag update ends or is skipped.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

public interface FinishListener {
    void onFinish();
}
