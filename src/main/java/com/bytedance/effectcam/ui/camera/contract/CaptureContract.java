/*
 * Declares the capture screen's contract: the presenter picks an image, handles scanned QR content
 * and gallery results, and the view hears back with the chosen image path.
 */
package com.bytedance.effectcam.ui.camera.contract;

import android.content.Intent;

import com.bytedance.effectcam.ui.camera.presenter.BasePresenter;
import com.bytedance.effectcam.ui.camera.presenter.BaseView;

public interface CaptureContract {

    interface View extends BaseView {
        void onChooseAvatarSuccess(String path);
    }

    interface Presenter extends BasePresenter {

        void chooseImage(int requestCode);

        void onChooseQrCode(String content);

        boolean onGalleryResult(int requestCode, int resultCode, Intent data);

        /**
         * Static helpers let implementers reuse the base attach and detach behavior.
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
