/*
 * Turns two kinds of result messages into listener calls and keeps no state apart from its
 * handler. Message 41 with an EffectListPanelResult goes to the TaggedEffectListListener
 * registered under the result's task id, with the effects and their panel. Message 40 with a
 * FileUrlResult goes to the StringListListener under that id, with the URLs. Unlike the other
 * repositories, handleMessage needs no callback field to be set first.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.WeakHandler;
import com.ss.android.ugc.effectmanager.common.utils.Logger;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener;
import com.ss.android.ugc.effectmanager.effect.listener.TaggedEffectListListener;
import com.ss.android.ugc.effectmanager.effect.result.EffectListPanelResult;
import com.ss.android.ugc.effectmanager.effect.result.FileUrlResult;

public class FavoriteRepository implements WeakHandler.MessageCallback {
    /**
     * Used only to log message codes it does not know.
     */
    private String TAG = "FavoriteRepository";

    private EffectManager manager;
    private EffectContext context;
    private Handler handler;

    public FavoriteRepository(EffectContext context) {
        this.context = context;
        this.manager = this.context.getEffectManager();
        this.handler = new WeakHandler(this);
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 41:
                // A known code with a payload of the wrong type falls through to break silently;
                // only unknown codes are logged.
                if (msg.obj instanceof EffectListPanelResult) {
                    EffectListPanelResult taggedEffectResult = (EffectListPanelResult) msg.obj;
                    TaggedEffectListListener listener = manager.getListenerManager().getTaggedEffectListListener(taggedEffectResult.getTaskId());
                    if (listener != null) {
                        // Success here means the result has no error.
                        if (taggedEffectResult.getError() == null) {
                            listener.onSuccess(taggedEffectResult.getEffects(), taggedEffectResult.getPanel());
                        } else {
                            listener.onFail(taggedEffectResult.getError());
                        }
                    }
                }
                break;
            case 40:
                if (msg.obj instanceof FileUrlResult) {
                    FileUrlResult result = (FileUrlResult) msg.obj;
                    StringListListener listener = manager.getListenerManager().getStringListListener(result.getTaskId());
                    if (listener != null) {
                        // This case trusts the result's own isSuccess flag instead of testing for
                        // a null error.
                        if (result.isSuccess()) {
                            listener.onSuccess(result.getUrls());
                        } else {
                            listener.onFail(result.getError());
                        }
                    }
                }
                break;
            default:
                // Reached for any code other than 40 or 41.
                Logger.error(TAG, "未知错误");
        }
    }

}
