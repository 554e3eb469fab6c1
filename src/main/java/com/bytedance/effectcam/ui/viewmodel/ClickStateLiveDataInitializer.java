/*
 * Kotlin Function0 that returns a new, empty MutableLiveData of ClickState; CameraViewModel hands
 * the shared INSTANCE to lazy, so it runs once per view model.
 */
package com.bytedance.effectcam.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClickStateLiveDataInitializer extends Lambda<MutableLiveData<ClickState>> implements Function0<MutableLiveData<ClickState>> {
    public static final ClickStateLiveDataInitializer INSTANCE = new ClickStateLiveDataInitializer();

    ClickStateLiveDataInitializer() {
        // Lambda's constructor takes the function's arity, which is zero because invoke takes no
        // arguments.
        super(0);
    }

    @Override
    public final MutableLiveData<ClickState> invoke() {
        return new MutableLiveData<>();
    }
}
