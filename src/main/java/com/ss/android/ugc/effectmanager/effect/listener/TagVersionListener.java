/*
 * Says whether a tag's version is current or needs an update.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

public interface TagVersionListener {
    void onUpToDate();

    void onNeedUpdate();
}
