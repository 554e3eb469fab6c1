/*
 * Callbacks a studio binder reports to its client: a binding accepted or lost, a new or changed
 * effect seen while polling, how its download ended, and a bind request the server rejected.
 */
package com.bytedance.effectcam.ui.camera.binder;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

public interface OnBindListener {

    void onConnect(String studioId);

    void onLost(String studioId, EffectException exception);

    void onStudioSync(StudioEffect studioEffect, boolean unZipNewPath);

    void onDownloadSucc(StudioEffect studioEffect, boolean unZipNewPath);

    void onDownloadFail(StudioEffect studioEffect, EffectException exception);

    void onFail(String studioDeviceId, EffectException exception);
}
