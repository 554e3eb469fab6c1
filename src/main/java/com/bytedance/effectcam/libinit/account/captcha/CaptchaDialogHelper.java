/*
 * Shows a captcha-entry dialog over one activity and keeps its image and message current.
 * showOrUpdateCaptchaFragment creates and shows the dialog under the tag "captcha" only when no
 * fragment with that tag is attached. Otherwise it passes the new image data and error text to
 * updateCaptcha. The dialog's change button leads to refreshCaptcha, which asks the account API
 * for a new image and routes the answer back through updateCaptcha. The OK button hands the typed
 * text to the caller's OnConfirmCaptchaCallback, and dismissCaptchaFragment closes the dialog and
 * cancels the pending refresh callback.
 */
package com.bytedance.effectcam.libinit.account.captcha;

import android.support.v4.app.FragmentActivity;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 验证码相关 Dialog 类
 *
 */
public class CaptchaDialogHelper {
    /**
     * Weak so the helper does not keep the activity alive; each use reads get() and skips work
     * when it is null.
     */
    private WeakReference<FragmentActivity> mActivityRef;
    /**
     * Set when a dialog is created and cleared by dismissCaptchaFragment; updateCaptcha does
     * nothing while it is null.
     */
    private MobileFragments.InputCaptchaFragment mCaptchaFragment;
    /**
     * Only the latest refresh callback is kept, because each refreshCaptcha call overwrites it;
     * dismissCaptchaFragment cancels the one stored here.
     */
    private RefreshCaptchaCallback mRefreshCaptchaCallback;
    private IBDAccountAPI mAccountModel;

    public CaptchaDialogHelper(FragmentActivity activity) {
        mActivityRef = new WeakReference<>(activity);
        mAccountModel = BDAccountDelegate.createBDAccountApi(activity);
    }

    private void refreshCaptcha(final int captchaScenario) {
        mRefreshCaptchaCallback = new RefreshCaptchaCallback() {
            @Override
            public void onError(MobileApiResponse<RefreshCaptchaQueryObj> resp, int scenario) {
                // A new image is shown only when the response says a captcha is still required;
                // the toast is skipped once the activity is gone or finishing.
                if (resp.mobileObj.isNeedShowCaptcha()) {
                    updateCaptcha(resp.mobileObj.mNewCaptcha, resp.mobileObj.mErrorMsg);
                }
                if (mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing()) {
                    ToastUtils.showToast(mActivityRef.get(), resp.mobileObj.mErrorMsg);
                }
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<RefreshCaptchaQueryObj> resp, String errorMsg) {
            }

            @Override
            public void onSuccess(MobileApiResponse<RefreshCaptchaQueryObj> resp) {
                // An empty message makes the fragment show its prompt and hide the error text.
                updateCaptcha(resp.mobileObj.mNewCaptcha, "");
            }
        };
        mAccountModel.refreshCaptcha(captchaScenario, mRefreshCaptchaCallback);
    }

    public void dismissCaptchaFragment() {
        if (mCaptchaFragment != null) {
            mCaptchaFragment.dismiss();
            // Nulling the field means the next showOrUpdateCaptchaFragment call builds a fresh
            // dialog instead of updating a dismissed one.
            mCaptchaFragment = null;
        }

        if (mRefreshCaptchaCallback != null) {
            mRefreshCaptchaCallback.cancel();
            mRefreshCaptchaCallback = null;
        }
    }

    public void showOrUpdateCaptchaFragment(
            String captchaData,
            String errorMsg,
            final int captchaScenario,
            final OnConfirmCaptchaCallback callback) {
        // The tag lookup stops a second dialog being stacked. If the activity is gone, control
        // reaches the else branch, where updateCaptcha also does nothing.
        if (mActivityRef.get() != null && mActivityRef.get().getSupportFragmentManager().findFragmentByTag("captcha") == null) {
            mCaptchaFragment = MobileFragments.InputCaptchaFragment.newInstance(captchaData,
                    captchaScenario,
                    new MobileFragments.InputCaptchaFragment.Callback() {
                        @Override
                        public void onOk(String captcha, final int scenario) {
                            // The fragment does not close itself after onOk, so the caller must
                            // call dismissCaptchaFragment once the captcha is accepted.
                            if (callback != null) {
                                callback.onConfirmCaptcha(captcha);
                            }
                        }

                        @Override
                        public void onRefreshCaptcha() {
                            // Uses the scenario captured when this dialog was created, not the one
                            // passed to later updates.
                            refreshCaptcha(captchaScenario);
                        }
                    });
            mCaptchaFragment.show(mActivityRef.get().getSupportFragmentManager(), "captcha");
        } else {
            updateCaptcha(captchaData, errorMsg);
        }
    }

    public void updateCaptcha(String captcha, String errMsg) {
        // Both checks are needed: the stored fragment may exist but be detached, or another
        // fragment may hold the tag.
        if (mCaptchaFragment != null && mActivityRef.get() != null &&
                mActivityRef.get().getSupportFragmentManager().findFragmentByTag("captcha") != null) {
            mCaptchaFragment.updateCaptcha(captcha, errMsg);
        }
    }

    public interface OnConfirmCaptchaCallback {
        void onConfirmCaptcha(String captcha);
    }
}
