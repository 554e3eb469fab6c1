/*
 * Declares the camera screen's view, which exposes its root ViewGroup, and its presenter, whose
 * static helper class forwards attach and detach to the BasePresenter helpers.
 */
package com.bytedance.effectcam.ui.camera.contract;

import android.view.ViewGroup;

import com.bytedance.effectcam.ui.camera.presenter.BasePresenter;
import com.bytedance.effectcam.ui.camera.presenter.BaseView;

public interface CameraContract {

    interface View extends BaseView {
        ViewGroup getRootView();
    }

    interface Presenter extends BasePresenter {

        final class DefaultImpls {

            public static void attach(Presenter $this) {
                BasePresenter.DefaultImpls.attach($this);
            }

            public static void detach(Presenter $this) {
                BasePresenter.DefaultImpls.detach($this);
            }
        }
    }
}
