/*
 * Holds bundle key constants and a dialog fragment for typing a captcha. InputCaptchaFragment gets
 * base64 image data and a scenario int through its arguments. It builds an AlertDialog with the
 * image, a change button, an input field and prompt and error texts, and draws the decoded image
 * at a fixed width. Its Callback receives the typed text on OK and a request when the change
 * button is pressed. onStart rewires the OK button so that an empty entry shows an error without
 * closing the dialog, and updateCaptcha lets the owner swap the image and message while the dialog
 * is open.
 */
package com.bytedance.effectcam.libinit.account.captcha;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.effectcam.R;

/**
 * 手机相关 DialogFragment 类
 *
 */

public final class MobileFragments {
    /**
     * Argument keys; newInstance writes the captcha data and scenario under the first two, and
     * onCreate reads them back.
     */
    public static final String BUNDLE_CAPTCHA_DATA = "captcha_data";
    public static final String BUNDLE_CAPTCHA_SCENARIO = "captcha_scenario";
    public static final String BUNDLE_MOBILE = "mobile";
    public static final String BUNDLE_FLOW_TYPE = "flow_type";
    public static final String BUNDLE_RESEND_TIME = "resend_time";
    private static boolean sShowSendTextMessageConfirm = false;

    private MobileFragments() {
    }

    /**
     * Shows closeBtn only when show is true and text is non-empty; for example show=true with
     * empty text gives GONE. text must not be null.
     */
    private static void setCloseVisibility(View closeBtn, Editable text, boolean show) {
        if (show && text.toString().length() > 0) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    public static void setShowSendTextMessageConfirm(boolean showSendTextMessageConfirm) {
        sShowSendTextMessageConfirm = showSendTextMessageConfirm;
    }

    public static class InputCaptchaFragment extends DialogFragment {
        private String mCaptchaData;
        private int mCaptchaScenario;
        /**
         * Set only through setCallback, not stored in the arguments. When it is null, OK just
         * dismisses the dialog and the change button does nothing.
         */
        private Callback mCallback;

        /**
         * These views are assigned in onCreateDialog and stay null until then.
         */
        private ImageView mCaptcha;
        private View mChangeBtn;
        private EditText mCaptchaEdit;
        private TextView mErrorText;
        private View mPromptText;

        public static InputCaptchaFragment newInstance(String captchaData, int scenario, Callback callback) {
            InputCaptchaFragment fragment = new InputCaptchaFragment();
            Bundle args = new Bundle();
            args.putString(BUNDLE_CAPTCHA_DATA, captchaData);
            args.putInt(BUNDLE_CAPTCHA_SCENARIO, scenario);
            fragment.setArguments(args);
            fragment.setCallback(callback);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Assumes arguments are present, which holds when the fragment comes from newInstance.
            mCaptchaData = args.getString(BUNDLE_CAPTCHA_DATA);
            mCaptchaScenario = args.getInt(BUNDLE_CAPTCHA_SCENARIO);
        }

        @Override
        @SuppressLint("InflateParams")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getContext());
            // Inflated without a parent because AlertDialog attaches the view itself, hence the
            // InflateParams suppression.
            View content = getActivity().getLayoutInflater().inflate(R.layout.input_captcha_dialog, null);

            mCaptcha = (ImageView) content.findViewById(R.id.captcha);
            mChangeBtn = content.findViewById(R.id.change_btn);
            mCaptchaEdit = (EditText) content.findViewById(R.id.captcha_edit);
            mErrorText = (TextView) content.findViewById(R.id.error);
            mPromptText = content.findViewById(R.id.prompt);

            // Draws the initial image with an empty message, so the prompt is visible and the
            // error text hidden.
            updateCaptcha(mCaptchaData, "", mCaptchaScenario);

            mChangeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fragment recreated by the system has no callback, so there is nothing to refresh.
                    if (mCallback != null) {
                        mCallback.onRefreshCaptcha();
                    }
                }
            });

            builder.setView(content);
            // A null listener would let the button dismiss the dialog; onStart replaces this
            // button's click handling.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setNegativeButton(android.R.string.cancel, null);
            return builder.create();
        }

        /**
         * Hiding the error here lets a later showing of the same fragment start without an old
         * error.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mErrorText != null) { //这里主要是为了复原状态，下次再打开时有一个清洁工
                mErrorText.setVisibility(View.INVISIBLE);
            }
            super.onDismiss(dialog);
        }

        @Override
        public void onStart() {
            super.onStart();
            // super.onStart() has shown the dialog by now, which is when getButton returns the
            // real button.
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCallback != null) {
                            // Empty input shows the empty-captcha error and keeps the dialog open;
                            // non-empty input goes to the callback, and the dialog still stays
                            // open.
                            if (TextUtils.isEmpty(mCaptchaEdit.getText().toString())) {
                                mPromptText.setVisibility(View.GONE);
                                mErrorText.setText(R.string.error_captcha_empty);
                                mErrorText.setVisibility(View.VISIBLE);
                                return; // don't dismiss
                            } else {
                                mCallback.onOk(mCaptchaEdit.getText().toString(), mCaptchaScenario);
                            }
                        } else {
                            dismiss();
                        }
                    }
                });
            }
        }

        public void setCallback(Callback callback) {
            mCallback = callback;
        }

        /**
         * Keeps the current scenario and only swaps image and message.
         */
        public void updateCaptcha(String captcha, String errMsg) {
            this.updateCaptcha(captcha, errMsg, mCaptchaScenario);
        }

        public void updateCaptcha(String captcha, String errMsg, int scenario) {
            // The fields are stored first, so a later onCreateDialog draws the newest data.
            mCaptchaScenario = scenario;
            mCaptchaData = captcha;
            if (mCaptcha != null) {
                ViewGroup.LayoutParams layoutParams = mCaptcha.getLayoutParams();
                try {
                    // Any failure in decoding, including bad base64 or a null result from
                    // decodeByteArray, lands in the catch block and sets the height to 0,
                    // collapsing the image.
                    byte[] bitmapArray = Base64.decode(mCaptchaData, Base64.NO_PADDING);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    mCaptcha.setImageBitmap(bitmap);
                    if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.capture_image_width);
                        // Keeps the aspect ratio at a fixed width: with a width dimension of 300
                        // px and a 120x40 bitmap, height = 300 * 40 / 120 = 100. Multiplying
                        // before dividing avoids losing the fraction early.
                        layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                    } else {
                        layoutParams.height = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    layoutParams.height = 0;
                }
            }

            // An empty message means the normal prompt; otherwise the prompt is hidden and the
            // message is shown in its place.
            if (TextUtils.isEmpty(errMsg)) {
                mPromptText.setVisibility(View.VISIBLE);
                mErrorText.setVisibility(View.GONE);
            } else {
                mPromptText.setVisibility(View.GONE);
                mErrorText.setVisibility(View.VISIBLE);
                mErrorText.setText(errMsg);
            }
        }

        /**
         * Implemented by the owner of the dialog; neither method is expected to dismiss the
         * fragment itself.
         */
        public interface Callback {
            void onOk(String captcha, int scenario);

            void onRefreshCaptcha();
        }
    }
}
