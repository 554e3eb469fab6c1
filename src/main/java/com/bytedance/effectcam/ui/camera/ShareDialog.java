/*
 * Shows a bottom sheet whose content is the share-platform panel built by SharePlatformContainer.
 * The container is created only in onCreateDialog, so getSharePlatformClickObservable may be
 * called only after the dialog has been created. A cancel click on the panel cancels the dialog,
 * and that subscription is disposed in onDestroy.
 */
package com.bytedance.effectcam.ui.camera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.bytedance.effectcam.reactivex.Irrelevant;
import com.bytedance.effectcam.share.ISharePlatform;
import com.bytedance.effectcam.share.SharePlatformContainer;

@Deprecated
public class ShareDialog extends android.support.design.widget.BottomSheetDialogFragment {
    SharePlatformContainer mSharePlatformContainer;
    Disposable mDisposable;

    public ShareDialog() {
    }

    public Observable<ISharePlatform> getSharePlatformClickObservable() {
        return mSharePlatformContainer.getSharePlatformClickObservable();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A new container is built each time the dialog is created, so callers must subscribe to
        // the click stream of the current one.
        mSharePlatformContainer = new SharePlatformContainer();
        View view = mSharePlatformContainer.createSharePlatformContainer(getContext());

        mDisposable = mSharePlatformContainer.getOnCancelClickSubject()
                .subscribe(new Consumer<Irrelevant>() {
                    @Override
                    public void accept(Irrelevant irrelevant) throws Exception {
                        // getDialog() is read when the cancel click arrives, so it acts on the
                        // dialog currently shown.
                        getDialog().cancel();
                    }
                });

        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Null when onCreateDialog never ran, for example if the fragment was destroyed before its
        // dialog was created.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
