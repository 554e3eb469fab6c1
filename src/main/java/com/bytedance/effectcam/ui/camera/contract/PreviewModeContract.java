/*
 * Declares the preview-mode contract. The view lets the presenter look up child views, toggle the
 * bottom bar and circular progress, reset beauty and reshape settings, and reach the
 * FeatureHelper; the presenter reports the current mode, shows the preview popup, exits the mode
 * or previews in one of two named targets.
 */
package com.bytedance.effectcam.ui.camera.contract;

import com.bytedance.effectcam.model.BeautyModel;
import com.bytedance.effectcam.model.ReshapeModel;
import com.bytedance.effectcam.model.helper.FeatureHelper;
import com.bytedance.effectcam.ui.camera.presenter.BasePresenter;
import com.bytedance.effectcam.ui.camera.presenter.BaseView;

public interface PreviewModeContract {

    interface View extends BaseView {

        <T extends android.view.View> T findView(int viewId);

        void setBottomViewVisibility(boolean visible);

        void setCircleProgressVisibility(boolean visible);

        void resetBeautyReshape(BeautyModel beautyModel, ReshapeModel reshapeModel);

        FeatureHelper getFeatureHelper();
    }

    interface Presenter extends BasePresenter {

        int getCurrentPreviewMode();

        void showPreviewPopupWin();

        void exitPreviewMode();

        void previewInHuoshan();

        void previewInDouyin();

        /**
         * Static helpers forward attach and detach to the BasePresenter helpers for implementers
         * to reuse.
         */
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
