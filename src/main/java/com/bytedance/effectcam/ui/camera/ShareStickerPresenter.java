package com.bytedance.effectcam.ui.camera;

import android.arch.lifecycle.e;
import android.arch.lifecycle.g;
import android.arch.lifecycle.h;
import android.arch.lifecycle.n;
import android.arch.lifecycle.o;
import android.arch.lifecycle.u;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.d_2;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import c.a.b.b_2;
import c.a.d.f;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.reactnative.ReactUtils;
import com.bytedance.effectcam.share.ISharePlatform;
import com.bytedance.effectcam.share.ShareMessage;
import com.bytedance.effectcam.share.ShareResult;
import com.bytedance.effectcam.share.ViewCapture;
import com.bytedance.effectcam.ui.viewmodel.CameraViewModel;
import com.bytedance.effectcam.ui.viewmodel.ClickState;
import com.facebook.react.l;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

import java.io.File;

/**
 * Shows the share button for shareable effects. Opening it shows a ShareDialog containing a React
 * Native "ShareScene" view, captures that view as an image and sends it to the chosen platform. It
 * observes the dialog's lifecycle, not the host's.
 */
class ShareStickerPresenter implements g {

    static final String TAG = "ShareStickerPresenter";

    d_2 mHost;
    ImageView mShareImageView;
    l mReactRootView;
    ViewGroup mSharePanelParent;
    b_2 mClickSubscription;
    b_2 mShareSubscription;
    Bundle mInitialProperties;

    private boolean canShowShareDialog = true;
    private CameraViewModel mViewModel;

    public ShareStickerPresenter(d_2 host, ImageView mShareImageView, ViewGroup sharePanelParent) {
        this.mHost = host;
        this.mShareImageView = mShareImageView;
        this.mSharePanelParent = sharePanelParent;

        mViewModel = u.a(host).a(CameraViewModel.class);
        // Each click state of 2 blocks opening for 300 ms, after which opening is allowed again.
        mViewModel.getClickState().observe(host, new n<ClickState>() {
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

        // Publishes click state 1 before the dialog shows.
        mViewModel.getClickState().setValue(new ClickState(1));

        final ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(mHost.getSupportFragmentManager(), "ShareStickerPresenter");
        mHost.getSupportFragmentManager().b();
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) shareDialog.getDialog().findViewById(R.id.coordinator);
        // Carries the platform's asynchronous share result to the subscriber below.
        final c.a.k.b_2<ShareResult> resultSubject = c.a.k.b_2.a();

        mClickSubscription = shareDialog.getSharePlatformClickObservable()
                .subscribe(new f<ISharePlatform>() {
                    @Override
                    public void accept(ISharePlatform iSharePlatform) throws Exception {
                        // mReactRootView is assigned later in openShare, before any platform can
                        // be clicked.
                        ViewCapture capture = new ViewCapture(mReactRootView);
                        File image;

                        try {
                            image = capture.capture();
                        } catch (IllegalStateException e) {
                            Toast.makeText(mHost, R.string.processing, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ShareMessage message = ShareMessage.obtain();
                        message.setType("image");
                        message.setImage(image.getAbsolutePath());

                        iSharePlatform.sendReq(message, shareResult -> resultSubject.onNext(shareResult));
                    }
                });

        mShareSubscription = resultSubject.subscribe(new f<ShareResult>() {
            @Override
            public void accept(ShareResult shareResult) {
                // On success the dialog is dismissed and a toast is shown only if a message is
                // present. On failure the error message is always shown.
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

        // Inserted at child index 1 of the coordinator. findReactRootView depends on that index.
        mReactRootView = createReactRootView();
        CoordinatorLayout.e  layoutParams = new CoordinatorLayout.e(
                CoordinatorLayout.e.WRAP_CONTENT, CoordinatorLayout.e.WRAP_CONTENT);
        layoutParams.c = Gravity.CENTER;
        // A 136 dp bottom margin, converted to pixels.
        layoutParams.bottomMargin = (int) UIUtils.dip2Px(mHost, 136);
        coordinatorLayout.addView(mReactRootView, 1, layoutParams);
        // The props come from setup(). If setup has not run, mInitialProperties is null.
        mReactRootView.a(ReactUtils.getManager(), "ShareScene", mInitialProperties);

        // From here onPause, onResume and onDestroy below follow the dialog's lifecycle.
        shareDialog.getLifecycle().a(this);
    }

    l createReactRootView() {
        return new l(mSharePanelParent.getContext());
    }

    l findReactRootView(ShareDialog shareDialog) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) shareDialog.getDialog().findViewById(R.id.coordinator);
        return (l) coordinatorLayout.getChildAt(1);
    }

    @o(a = e.a_2.ON_PAUSE)
    void onPause(h owner) {
        // The owner is the ShareDialog, because only the dialog registers this observer.
        l reactRootView = findReactRootView((ShareDialog) owner);
        if (reactRootView != null) {
            reactRootView.getReactInstanceManager().a(mHost);
        }
    }

    @o(a = e.a_2.ON_RESUME)
    void onResume(h owner) {
        l reactRootView = findReactRootView((ShareDialog) owner);
        if (reactRootView != null) {
            reactRootView.getReactInstanceManager().b(mHost);
        }
    }

    /**
     * Unmounts the React view and disposes both subscriptions when the dialog is destroyed.
     */
    @o(a = e.a_2.ON_DESTROY)
    void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.a();
            mReactRootView = null;
        }
        if (mClickSubscription != null) {
            mClickSubscription.dispose();
        }
        if (mShareSubscription != null) {
            mShareSubscription.dispose();
        }
    }

    /**
     * The effect id is passed to React as a string under "appEffectId".
     */
    void setup(StudioEffect effect) {
        long id = effect.getAppEffectId();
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
