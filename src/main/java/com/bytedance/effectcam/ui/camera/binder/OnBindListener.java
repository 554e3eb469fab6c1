package com.bytedance.effectcam.ui.camera.binder;

import com.ss.android.ugc.effectmanager.common.d.c_2;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

public interface OnBindListener {

    void onConnect(String studioId);

    void onLost(String studioId, c_2 exception);

    /**
     * unZipNewPath is true for a different effect id and false for an update of the current
     * effect.
     */
    void onStudioSync(StudioEffect studioEffect, boolean unZipNewPath);

    void onDownloadSucc(StudioEffect studioEffect, boolean unZipNewPath);

    void onDownloadFail(StudioEffect studioEffect, c_2 exception);

    void onFail(String studioDeviceId, c_2 exception);
}
