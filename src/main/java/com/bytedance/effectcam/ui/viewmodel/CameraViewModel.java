/*
 * Exposes one MutableLiveData of ClickState, built by ClickStateLiveDataInitializer on the first
 * getClickState call and returned again on every later call.
 */
package com.bytedance.effectcam.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CameraViewModel extends ViewModel {

    private final Lazy<MutableLiveData<ClickState>> clickState = LazyKt.lazy(ClickStateLiveDataInitializer.INSTANCE);

    public final MutableLiveData<ClickState> getClickState() {
        return clickState.getValue();
    }
}
