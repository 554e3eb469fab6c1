/*
 * Shows the share button for effects that allow sharing and runs the share flow when it is
 * clicked. openShare shows a ShareDialog and inserts a React Native ShareScene view into the
 * dialog's coordinator, started with the effect's name, icon URL and id. Choosing a platform
 * captures that view to an image file and sends it. Results pass through a PublishSubject to
 * toasts, and a success dismisses the dialog. The presenter observes the dialog's lifecycle to
 * forward pause and resume to the React instance manager, and on destroy it unmounts the React app
 * and disposes both subscriptions. A click state of 2 from the shared CameraViewModel blocks
 * openShare for 300 ms.
 */
package com.bytedance.effectcam.ui.camera;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.reactnative.ReactUtils;
import com.bytedance.effectcam.share.ISharePlatform;
import com.bytedance.effectcam.share.ShareMessage;
import com.bytedance.effectcam.share.ShareResult;
import com.bytedance.effectcam.share.ViewCapture;
import com.bytedance.effectcam.ui.viewmodel.CameraViewModel;
import com.bytedance.effectcam.ui.viewmodel.ClickState;
import com.facebook.react.ReactRootView;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

import java.io.File;

class ShareStickerPresenter implements LifecycleObserver {

    static final String TAG = "ShareStickerPresenter";

    AppCompatActivity mHost;
    ImageView mShareImageView;
    ReactRootView mReactRootView;
    ViewGroup mSharePanelParent;
    Disposable mClickSubscription;
    Disposable mShareSubscription;
    Bundle mInitialProperties;

    /**
     * Cleared for 300 ms after a ClickState with state 2 is observed; openShare returns at once
     * while it is false.
     */
    private boolean canShowShareDialog = true;
    private CameraViewModel mViewModel;

    public ShareStickerPresenter(AppCompatActivity host, ImageView mShareImageView, ViewGroup sharePanelParent) {
        this.mHost = host;
        this.mShareImageView = mShareImageView;
        this.mSharePanelParent = sharePanelParent;

        // The ViewModel is scoped to the host activity, so click states set elsewhere in that
        // activity reach this observer, and the SHARE state set in openShare reaches other
        // observers.
        mViewModel = ViewModelProviders.of(host).get(CameraViewModel.class);
        mViewModel.getClickState().observe(host, new Observer<ClickState>() {
            @Override
            public void onChanged(ClickState clickState) {
                if (clickState != null && clickState.getState() == 2) {
                    canShowShareDialog = false;
                    mShareImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canShowShareDialog = true;
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * These keys become the initial props of the ShareScene React app; the id is passed as a
     * string.
     */
    private Bundle generateInitialProperties(String effectName, String effectIconUrl, long effectId) {
        Bundle bundle = new Bundle();
        bundle.putString("name", effectName);
        bundle.putString("iconUrl", effectIconUrl);
        bundle.putString("appEffectId", String.valueOf(effectId));
        return bundle;
    }

    private void openShare() {
        if (!canShowShareDialog) {
            return;
        }

        // Publishes the SHARE click state before the dialog is shown.
        mViewModel.getClickState().setValue(new ClickState(ClickState.SHARE));

        final ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(mHost.getSupportFragmentManager(), "ShareStickerPresenter");
        // Runs the show transaction now so the dialog and its views exist; otherwise getDialog()
        // would still be null here and the dialog's platform container would not yet be built.
        mHost.getSupportFragmentManager().executePendingTransactions();
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) shareDialog.getDialog().findViewById(R.id.coordinator);
        final PublishSubject<ShareResult> resultSubject = PublishSubject.create();

        mClickSubscription = shareDialog.getSharePlatformClickObservable()
                .subscribe(new Consumer<ISharePlatform>() {
                    @Override
                    public void accept(ISharePlatform iSharePlatform) throws Exception {
                        ViewCapture capture = new ViewCapture(mReactRootView);
                        File image;

                        try {
                            // If capture throws IllegalStateException, a processing toast is shown
                            // and this platform click is dropped, so the user can tap again.
                            image = capture.capture();
                        } catch (IllegalStateException e) {
                            Toast.makeText(mHost, R.string.processing, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ShareMessage message = ShareMessage.obtain();
                        message.setType("image");
                        message.setImage(image.getAbsolutePath());

                        // The platform's result is pushed into resultSubject, so all outcomes are
                        // handled by the single subscription below.
                        iSharePlatform.sendReq(message, shareResult -> resultSubject.onNext(shareResult));
                    }
                });

        mShareSubscription = resultSubject.subscribe(new Consumer<ShareResult>() {
            @Override
            public void accept(ShareResult shareResult) {
                // A success dismisses the dialog and toasts only a non-empty success message; a
                // failure always toasts the error message.
                if (shareResult.isSuccess()) {
                    shareDialog.dismiss();
                    if (TextUtils.isEmpty(shareResult.getSuccessMessage())) {
                        return;
                    }
                    Toast.makeText(mHost, shareResult.getSuccessMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mHost, shareResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The React view goes in at child index 1 of the coordinator, which is where
        // findReactRootView looks for it, centred with a 136 dp bottom margin.
        mReactRootView = createReactRootView();
        CoordinatorLayout.LayoutParams  layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = (int) UIUtils.dip2Px(mHost, 136);
        coordinatorLayout.addView(mReactRootView, 1, layoutParams);
        mReactRootView.startReactApplication(ReactUtils.getManager(), "ShareScene", mInitialProperties);

        // addObserver replays the dialog's lifecycle events up to its current state, so onResume
        // may run at once; by now child 1 is the React view.
        shareDialog.getLifecycle().addObserver(this);
    }

    ReactRootView createReactRootView() {
        return new ReactRootView(mSharePanelParent.getContext());
    }

    ReactRootView findReactRootView(ShareDialog shareDialog) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) shareDialog.getDialog().findViewById(R.id.coordinator);
        // Depends on openShare having inserted the React view at child index 1.
        return (ReactRootView) coordinatorLayout.getChildAt(1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(LifecycleOwner owner) {
        ReactRootView reactRootView = findReactRootView((ShareDialog) owner);
        if (reactRootView != null) {
            // The host activity is passed so the React instance pauses and resumes along with the
            // dialog.
            reactRootView.getReactInstanceManager().onHostPause(mHost);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(LifecycleOwner owner) {
        ReactRootView reactRootView = findReactRootView((ShareDialog) owner);
        if (reactRootView != null) {
            reactRootView.getReactInstanceManager().onHostResume(mHost);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (mClickSubscription != null) {
            mClickSubscription.dispose();
        }
        if (mShareSubscription != null) {
            mShareSubscription.dispose();
        }
    }

    void setup(StudioEffect effect) {
        long id = effect.getAppEffectId();
        // Rebuilt for each effect; the next openShare shows the properties of the effect set up
        // last.
        mInitialProperties = generateInitialProperties(effect.getName(), effect.getIconUrl().toString(), id);
        if (effect.isIs_share()) {
            mShareImageView.setVisibility(View.VISIBLE);
            mShareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openShare();
                }
            });
        } else {
            mShareImageView.setVisibility(View.GONE);
        }
    }
}
