/*
 * Binds the camera to a studio device id and polls for that device's current effect, downloading
 * it whenever it is new or changed. bind asks the server to accept a fresh id, saves it in
 * preferences on success and starts a repeating timer. Each tick fetches the effect, compares it
 * with mStudioEffect, notifies the listener and starts a download unless one is running. Every
 * async callback compares its captured id with mStudioDeviceId, so answers for an id that has
 * since been replaced or unbound are ignored.
 */
package com.bytedance.effectcam.ui.camera.binder;

import android.content.Context;
import android.util.Log;

import com.bytedance.effectcam.network.EffectHelper;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.RxTimerUtil;
import com.bytedance.effectcam.utils.SPUtil;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.listener.StudioEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffectModel;

import java.util.ArrayList;
import java.util.List;

public class PollStudioBinder implements IStudioBinder {

    private static final String TAG = "pmt";

    private static final String KEY_STUDIO_ID = "KEY_STUDIO_ID";

    private static final int TIME_LOOP = 1000;

    private String mStudioDeviceId;
    private StudioEffect mStudioEffect;

    private SPUtil mSPUtil;

    private OnBindListener mListener;

    /**
     * Ids of effects whose download is in flight, so repeated polls start only one download per
     * id; entries leave on success or failure.
     */
    private List<String> mDownloadingEffectList;

    // 是否刷新
    private boolean refresh = false;

    public PollStudioBinder(Context context) {

        mSPUtil = new SPUtil(context);

        mDownloadingEffectList = new ArrayList<>();
    }

    @Override
    public void bind(String studioDeviceId, OnBindListener listener) {
        // A null id resumes the saved binding with no server check and no onConnect; with no saved
        // id nothing happens and the listener is not stored.
        if (studioDeviceId == null) {

            if (mSPUtil.contains(KEY_STUDIO_ID)) {
                mListener = listener;
                Log.d(TAG, "bind: old");
                mStudioDeviceId = mSPUtil.getString(KEY_STUDIO_ID, null);
                loop(mStudioDeviceId);
            }
        } else if (!studioDeviceId.equals(mStudioDeviceId)) {
            Log.d(TAG, "bind: new");
            // Passing the current id again does nothing. A different id drops the old binding
            // first; unbind clears the listener and saved id, so the listener is set afterwards
            // and the id is saved only once the server accepts it.
            unbind(mStudioDeviceId);
            mListener = listener;
            mStudioDeviceId = studioDeviceId;
            StudioEffectModel model = StudioEffectModel.valueOfBind(studioDeviceId);
            EffectHelper.getInstance().fetchStudioEffectUri(model, new StudioEffectListener() {

                @Override
                public void onSuccess(StudioEffect studioEffect) {

                    // Skips the result if another bind or an unbind replaced the id while the
                    // request was out.
                    if (studioDeviceId.equals(mStudioDeviceId)) {

                        if (mListener != null) {
                            mListener.onConnect(mStudioDeviceId);
                        }

                        mSPUtil.putString(KEY_STUDIO_ID, mStudioDeviceId);

                        loop(mStudioDeviceId);
                    }
                }

                @Override
                public void onFail(EffectException exception) {
                    // A rejected id is not kept, so binding it again asks the server again.
                    if (studioDeviceId.equals(mStudioDeviceId)) {
                        mStudioDeviceId = null;
                    }

                    if (mListener != null) {
                        mListener.onFail(studioDeviceId, exception);
                    }
                }
            });
        }
    }

    @Override
    public void unbind(String studioDeviceId) {
        // The argument is not read. The saved id is removed too, so a later bind(null) finds
        // nothing to resume.
        mStudioDeviceId = null;
        mStudioEffect = null;
        mListener = null;

        mDownloadingEffectList.clear();

        mSPUtil.remove(KEY_STUDIO_ID);

        RxTimerUtil.cancel();
    }

    @Override
    public String getStudioDeviceId() {
        return mStudioDeviceId;
    }

    @Override
    public boolean isBinding() {
        return !RxTimerUtil.isCancel();
    }

    @Override
    public void pause() {
        // Stops polling but keeps the id in memory and preferences, so start can resume it.
        RxTimerUtil.cancel();
    }

    @Override
    public void start() {
        if (mStudioDeviceId != null) {
            loop(mStudioDeviceId);
        }
    }

    private void loop(final String studioDeviceId) {
        if (studioDeviceId == null) {
            return;
        }

        Log.d(TAG, "loop: start");

        // Cancels any earlier timer so only one poll loop runs.
        RxTimerUtil.cancel();

        final StudioEffectModel model = StudioEffectModel.valueOfLoop(studioDeviceId);
        RxTimerUtil.interval(TIME_LOOP, new RxTimerUtil.IRxNext() {

            @Override
            public void doNext(long number) {

                EffectHelper.getInstance().fetchStudioEffectUri(model, new StudioEffectListener() {

                    @Override
                    public void onSuccess(StudioEffect effect) {

                        if (studioDeviceId.equals(mStudioDeviceId)) {
                            Log.d(TAG, "binding...");

                            // True when nothing has been downloaded yet or the polled effect has
                            // another id; false means the same effect, possibly updated.
                            boolean unZipNewPath = true;

                            if (mStudioEffect == null) {
                                unZipNewPath = true;
                            } else {
                                unZipNewPath = !(mStudioEffect.getId().equals(effect.getId()));
                            }

                            // Same effect, not newer, no forced refresh: nothing to do. E.g.
                            // current id a at 100: polled a at 100 returns here, a at 120 syncs
                            // and downloads. unZipNewPath is tested first, so mStudioEffect is
                            // only read when non-null.
                            if (!unZipNewPath && (Long.parseLong(mStudioEffect.getUpdated_at()) >=
                                    Long.parseLong(effect.getUpdated_at())) && !refresh) {
                                return;
                            }

                            Log.d(TAG, "new or update effect");

                            // Fires on every qualifying poll, even while a download of this id is
                            // still running.
                            if (mListener != null) {
                                mListener.onStudioSync(effect, unZipNewPath);
                            }

                            if (!mDownloadingEffectList.contains(effect.getId())) {
                                mDownloadingEffectList.add(effect.getId());
                                download(studioDeviceId, effect);
                            }

                            if (refresh) {
                                refresh = false;
                            }
                        }
                    }

                    @Override
                    public void onFail(EffectException exception) {
                        Log.d(TAG, "onFail: " + exception);
                        switch (exception.getErrorCode()) {
                            case 1300:
                            case 1301:
                                // Codes 1300 and 1301 end the binding; other codes are only logged
                                // and polling goes on. The timer check reports onLost once, since
                                // unbind cancels the timer, and onLost runs first because unbind
                                // clears the listener.
                                if (!RxTimerUtil.isCancel()) {
                                    Log.d(TAG, "onFail: 过期/被踢");

                                    if (mListener != null) {
                                        mListener.onLost(studioDeviceId, exception);
                                    }

                                    unbind(studioDeviceId);
                                }

                                break;

                            default:
                                Log.d(TAG, "onFail: other exp");
                                break;
                        }
                    }
                });
            }
        });
    }

    private void download(final String studioDeviceId, final StudioEffect effect) {
        Log.d(TAG, "download: start");

        EffectHelper.getInstance().fetchStudioEffect(effect, new StudioEffectListener() {

            @Override
            public void onSuccess(StudioEffect studioEffect) {
                Log.d(TAG, "onSuccess: downloaded");
                // Removed even if the binding changed, so a later poll can fetch this id again.
                mDownloadingEffectList.remove(studioEffect.getId());
                if (studioDeviceId.equals(mStudioDeviceId)) {
                    Log.d(TAG, "effect path:" + studioEffect.getUnzipPath());

                    boolean unZipNewPath = true;

                    if (mStudioEffect == null) {
                        unZipNewPath = true;
                    } else {
                        unZipNewPath = !(mStudioEffect.getId().equals(studioEffect.getId()));
                    }

                    // Same effect updated: the old unzipped folder is deleted before mStudioEffect
                    // is replaced; a different effect keeps its old folder.
                    if (!unZipNewPath) {
                        FileUtils.delDir(mStudioEffect.getUnzipPath());
                    }

                    mStudioEffect = studioEffect;

                    if (mListener != null) {
                        mListener.onDownloadSucc(studioEffect, unZipNewPath);
                    }
                }
            }

            @Override
            public void onFail(EffectException exception) {
                Log.e(TAG, exception.toString());

                // Freeing the id lets the next qualifying poll retry the download.
                mDownloadingEffectList.remove(effect.getId());

                if (mListener != null) {
                    mListener.onDownloadFail(effect, exception);
                }
            }
        });
    }

    public void refresh() {
        // Makes the next successful poll report and download the effect even if unchanged.
        this.refresh = true;
    }

    public StudioEffect getStudioEffect() {
        return mStudioEffect;
    }

    public void setStudioEffect(StudioEffect effect) {
        this.mStudioEffect = effect;
    }

    public boolean hasBind() {
        // Reads the saved id, not the in-memory one, so it stays true while paused and is false
        // after unbind or a rejected bind.
        return mSPUtil.contains(KEY_STUDIO_ID);
    }
}
