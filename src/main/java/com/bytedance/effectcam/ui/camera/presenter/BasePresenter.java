/*
 * Base for presenters with attach and detach hooks; as a LifecycleObserver, implementations can
 * bind these hooks to lifecycle events.
 */
package com.bytedance.effectcam.ui.camera.presenter;

import android.arch.lifecycle.LifecycleObserver;

/**
 * presenter的基接口
 */
public interface BasePresenter extends LifecycleObserver {
    void attach();

    void detach();

    public final class DefaultImpls {
        public static void attach(BasePresenter $this) {
        }

        public static void detach(BasePresenter $this) {
        }
    }

}
