/*
 * Saves a studio effect locally through StudioEffectUtils using the shared configuration, then
 * posts message 18. On success the message carries the same effect; on failure it carries a null
 * effect and the wrapped exception.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.StudioEffectUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;
import com.ss.android.ugc.effectmanager.effect.result.StudioEffectResult;

/**
 * studio特效保存在本地
 */

public class SaveStudioEffectTask extends EffectTask {
    private StudioEffect studioEffect;
    private EffectContext context;

    public SaveStudioEffectTask(StudioEffect studioEffect, EffectContext context, String taskId, Handler handler) {
        super(handler, taskId, "NETWORK");
        this.studioEffect = studioEffect;
        this.context = context;
    }

    @Override
    public void execute() {
        try {
            // The success message is sent only after the save returns without throwing, so a
            // listener that gets it can rely on the save having finished.
            StudioEffectUtils.saveStudioEffect(this.context.getConfig(),this.studioEffect);
            sendMessage(18, new StudioEffectResult(this.studioEffect, null));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the save is caught here, so a failed save reaches listeners as a
            // message and is not thrown to the caller.
            sendMessage(18, new StudioEffectResult(null, new EffectException(e)));
        }
    }
}
