package com.bytedance.effectcam.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * ViewModel exposing a single click-state LiveData that is created on first access.
 */
public final class CameraViewModel extends ViewModel {

    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(CameraViewModel.class), "clickState",
            "getClickState()Landroid/arch/lifecycle/MutableLiveData;"))};

    /**
     * LazyKt.lazy defaults to synchronized mode, so concurrent first calls to getClickState share
     * one instance.
     */
    private final Lazy clickState$delegate = LazyKt.lazy((Function0) ClickStateLiveDataInitializer.INSTANCE);

    public final MutableLiveData<ClickState> getClickState() {
        Lazy lazy = this.clickState$delegate;
        KProperty property = $$delegatedProperties[0];
        return (MutableLiveData) lazy.getValue();
    }
}
