package com.bytedance.effectcam.ui;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the latest like state of each effect (by uuid). Its value is that list of events;
 * observers get it again after every change.
 */
public class LikeSynchronizer extends MutableLiveData<List<LikeChangeEvent>> {

    private final Map<String, LikeChangeEvent> mLatest = new LinkedHashMap<>();

    public static LikeSynchronizer create() {
        return new LikeSynchronizer();
    }

    /**
     * A like or unlike made in the native screens.
     */
    public void notifyNativeLikeEvent(String uuid, boolean liked, long likeNum) {
        List<LikeChangeEvent> events;
        synchronized (mLatest) {
            mLatest.put(uuid, new LikeChangeEvent(uuid, liked, likeNum));
            events = new ArrayList<>(mLatest.values());
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(events);
        } else {
            postValue(events);
        }
    }
}
