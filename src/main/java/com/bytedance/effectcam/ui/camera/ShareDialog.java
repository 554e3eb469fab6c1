package com.bytedance.effectcam.ui.camera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import c.a.d.f;
import c.a.n;

import com.bytedance.effectcam.reactivex.Irrelevant;
import com.bytedance.effectcam.share.ISharePlatform;
import com.bytedance.effectcam.share.SharePlatformContainer;

/**
 * Dialog that hosts the share platform row and its cancel button.
 */
@Deprecated
public class ShareDialog extends android.support.design.widget.d_2 {
    SharePlatformContainer mSharePlatformContainer;
    c.a.b.b_2 mDisposable;

    public ShareDialog() {
    }

    /**
     * Only valid after onCreateDialog, which creates mSharePlatformContainer.
     */
    public n<ISharePlatform> getSharePlatformClickObservable() {
        return mSharePlatformContainer.getSharePlatformClickObservable();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        mSharePlatformContainer = new SharePlatformContainer();
        View view = mSharePlatformContainer.createSharePlatformContainer(getContext());

        // Cancel closes the dialog. The subscription is disposed in onDestroy.
        mDisposable = mSharePlatformContainer.getOnCancelClickSubject()
                .subscribe(new f<Irrelevant>() {
                    @Override
                    public void accept(Irrelevant irrelevant) throws Exception {
                        getDialog().cancel();
                    }
                });

        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
