/*
 * Holds the single EffectManager behind a process-wide singleton and forwards panel, tag and
 * effect calls to it. initManager must run before any forwarding method, since each one
 * dereferences the manager directly; after onDestroy they need a new initManager. Creation and
 * teardown are synchronized on the helper, while the forwarding calls are not.
 */
package com.bytedance.effectcam.network;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bytedance.effectcam.BuildConfig;
import com.bytedance.effectcam.EffectApplication;
import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelCheckListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.listener.FinishListener;
import com.ss.android.ugc.effectmanager.effect.listener.StudioEffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.TagVersionListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffectModel;

import java.io.File;

/**
 * The app's one effect manager: created by initManager with an access key, on the channel the
 * debug settings chose.
 */
public class EffectHelper {
    /**
     * Preference key of the effect platform channel.
     */
    public static final String EFFECT_MANAGER_CHANNEL = "effect_manager_channel";

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final EffectHelper INSTANCE = new EffectHelper();

    private EffectManager mEffectManager;
    private String mAccessKey;

    public static EffectHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the manager, again when the access key changed.
     */
    public synchronized void initManager(String accessKey) {
        // TextUtils.equals treats two nulls as equal. Example: initManager("k1") then
        // initManager("k1") returns here, while initManager("k2") falls through and rebuilds.
        if (mEffectManager != null && TextUtils.equals(accessKey, mAccessKey)) {
            return;
        }
        // The previous manager is destroyed before its replacement is created, so at most one is
        // alive.
        onDestroy();
        Context context = EffectApplication.getInstance();
        // The channel is read on each creation, so a changed channel takes effect only on the next
        // rebuild.
        String channel = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(EFFECT_MANAGER_CHANNEL, "local_test");
        mAccessKey = accessKey;
        // Downloaded effects are kept in the "effect" folder under the app's internal files
        // directory.
        mEffectManager = new EffectManager(context, accessKey, channel, BuildConfig.VERSION_NAME,
                BuildConfig.EFFECT_SDK_VERSION, String.valueOf(BuildConfig.APP_ID),
                new File(context.getFilesDir(), "effect"));
    }

    public void checkEffectUpdate(String panel, ChannelCheckListener listener) {
        mEffectManager.checkUpdate(panel, listener);
    }

    /**
     * finderHide: fetched apart from the cache, which keeps the list it had.
     */
    public void fetchEffectListFromNet(String panel, EffectChannelListener listener, boolean finderHide) {
        // The arguments are reordered: the manager takes finderHide before the listener.
        mEffectManager.fetchEffectList(panel, finderHide, listener);
    }

    public void fetchEffectListFromCache(String panel, EffectChannelListener listener) {
        mEffectManager.fetchEffectListFromCache(panel, listener);
    }

    public void updateTag(String panel, String version, FinishListener listener) {
        mEffectManager.updateTag(panel, version, listener);
    }

    public void isTagUpdated(String panel, String version, TagVersionListener listener) {
        mEffectManager.isTagUpdated(panel, version, listener);
    }

    public void fetchEffect(Effect effect, EffectStatusListener listener) {
        mEffectManager.fetchEffect(effect, listener);
    }

    public boolean checkEffectExist(Effect effect) {
        return mEffectManager.isEffectDownloaded(effect);
    }

    /**
     * A studio device's current effect, or a platform effect's info.
     */
    public void fetchStudioEffectUri(StudioEffectModel model, StudioEffectListener listener) {
        // Maps to the manager's fetchStudioEffect. The download goes through fetchStudioEffect
        // below, which maps to saveStudioEffect.
        mEffectManager.fetchStudioEffect(model, listener);
    }

    /**
     * Downloads and unzips a studio or platform effect.
     */
    public void fetchStudioEffect(StudioEffect effect, StudioEffectListener listener) {
        mEffectManager.saveStudioEffect(effect, listener);
    }

    /**
     * Also called by initManager; because the field is set to null, repeated calls do nothing.
     */
    public synchronized void onDestroy() {
        if (mEffectManager != null) {
            mEffectManager.destroy();
            mEffectManager = null;
        }
    }
}
