/*
 * Runs the phone-number login screen: the user picks a country code, types a number, requests a
 * verification code and logs in with it after ticking the license checkbox. Numbers reach the
 * account helper as "+code number" strings. A successful checkLogin on the number leads to sending
 * the code, which starts a 60-second resend countdown. Errors appear in a banner view laid over
 * the content frame, and the banner dismisses itself after three seconds. After a successful
 * login, the result is handed to the login manager, an optional referred React Native page is
 * opened, and a login event is posted on the bus.
 */
package com.bytedance.effectcam.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.libinit.account.AccountCallback;
import com.bytedance.effectcam.libinit.account.AccountCaptchaCallback;
import com.bytedance.effectcam.libinit.account.AccountHelper;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.login.model.Country;
import com.bytedance.effectcam.login.ui.CountryListActivity;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.utils.DimensionUtilsKt;
import com.bytedance.effectcam.utils.PhoneFormatCheckUtils;
import com.bytedance.effectcam.utils.ToastUtil;
import com.bytedance.effectcam.utils.rxbus.RxBus;
import com.bytedance.effectcam.utils.rxbus.RxEvent;

public class LoginActivity extends BaseActivity implements TextWatcher {

    private static final String TAG = "LoginTag";
    /**
     * 用来添加打开RN的uri
     */
    private Uri targetUri;

    /**
     * Resend lockout in milliseconds. With the 1000 ms tick below, the label counts down in whole
     * seconds: 45000 ms left shows 45s.
     */
    private static final long TIME_RESEND = 60000;

    /**
     * Opened through ACTION_VIEW by toPrivacyPolicy. The target page travels percent-encoded in
     * the uri parameter.
     */
    public static final String URI_PRIVACY_POLICY = "effectcam://reactnative?module_name=WebviewScene&uri=https%3A%2F%2Feffect.example%2Fsite%2Fstudio%2Fprotocol%2Fprivacy%3Fsource%3Dcam&navbarTitle=特效开放平台隐私政策";
    public static final String URI_USER_AGREEMENT = "effectcam://reactnative?module_name=WebviewScene&uri=https%3A%2F%2Feffect.example%2Fsite%2Fstudio%2Fprotocol%3Fsource%3Dcam&navbarTitle=特效开放平台用户服务协议";

    /**
     * Compared with the index each clickable span carries, which StrongString parses from the N of
     * a {{N:text}} marker in the license text.
     */
    public static final int INDEX_USER_AGREEMENTS = 0;
    public static final int INDEX_PRIVACY_POLICY = 1;

    /**
     * 键入telephone number
     **/
    private EditText ettel;

    /**
     * 键入verification code
     **/
    private EditText etvercode;

    /**
     * 获得verification code
     **/
    private TextView tvsendvercode;


    /**
     * 登录按钮
     **/
    private Button loginButton;

    /**
     * 关闭界面
     **/
    private ImageView ivclose;

    /**
     * 国家区号选择按钮
     **/
    private TextView countryCodeTv;

    /**
     * 同意用户协议
     **/
    private ClickSpanWorkaroundCheckBox checkBoxAgreeLicense;
    /**
     * Never changed in the shown code. It picks the success toast and is passed inverted to
     * quickLogin.
     */
    private boolean mIsLogin = true;
    private FrameLayout contentParent;
    private AccountHelper mAccountHelp;
    /**
     * Shared by sendVerCode and onDestroy. Because onDestroy cancels it and sets it to null,
     * callbacks that arrive later must check for null before starting it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(TIME_RESEND, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvsendvercode.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button that sendVerCode disabled.
            tvsendvercode.setText(R.string.send_ver_code);
            tvsendvercode.setClickable(true);
        }
    };
    /**
     * 作为输入错误类型的提示框。
     **/
    private TextView errorView;

    /**
     * Record country code.
     **/
    private final int CHINA_CODE = 86;
    /**
     * Starts at China and is replaced by the country picked in CountryListActivity. While it
     * equals CHINA_CODE, the number must pass the China format check and be 11 characters long.
     * For any other code, both checks pass at any length, even empty.
     */
    private int countryCode = CHINA_CODE;

    /**
     * Pending auto-dismiss of the error banner. It is non-null only while a dismiss is scheduled,
     * so removeDismissCallback can cancel it.
     */
    private Runnable mDismissRunnable;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }

    public static void startForResult(Activity c, int code) {
        c.startActivityForResult(new Intent(c, LoginActivity.class), code);
    }

    @Override
    protected void initVariable() {
        // Set to null in onDestroy, and the checkLogin callback tests for that.
        mAccountHelp = new AccountHelper(this);
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String s = uri.getQueryParameter("refer");
            // An empty or missing refer parameter leaves targetUri null.
            if(!TextUtils.isEmpty(s)){
                targetUri = Uri.parse(s);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the label of a destroyed screen. The later null
        // assignments are what the async callbacks test before acting.
        mCountDownTimer.cancel();
        mCountDownTimer = null;
        mAccountHelp = null;
        // Drops a pending banner dismissal so it does not run after destruction.
        removeDismissCallback();
    }

    @Override
    protected void initView() {
        etvercode = findViewById(R.id.set_ver_code);
        tvsendvercode = findViewById(R.id.tv_ver_code);
        ettel = findViewById(R.id.set_tel);
        loginButton = findViewById(R.id.btn_go);
        ivclose = findViewById(R.id.iv_close);
        checkBoxAgreeLicense = findViewById(R.id.check_agree_license);
        // Turns each {{N:text}} marker of the license string into clickable text coloured with
        // text_link. The listener then dispatches on the marker number N.
        StrongString ss = StrongString.resolve(getString(R.string.license_declaration), ContextCompat.getColor(this, R.color.text_link));
        ss.setOnSpanClickListener((view, span) -> {
            int index = span.getIndex();
            if (index == INDEX_USER_AGREEMENTS) {
                toUserAgreement();
            } else if (index == INDEX_PRIVACY_POLICY){
                toPrivacyPolicy();
            }
        });
        checkBoxAgreeLicense.setText(ss);
        // Clickable spans only receive taps when a LinkMovementMethod handles touches on the text.
        checkBoxAgreeLicense.setWrappedMovementMethod(LinkMovementMethod.getInstance());
        countryCodeTv = findViewById(R.id.tv_country_code);

        ettel.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Eleven is the length a +86 number needs, but the cap holds for every country code. The
        // code field's cap of 4 matches verificationCodeLengthMatches.
        ettel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etvercode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etvercode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // Built once and reused: showErrorMsg adds it to contentParent and clearError removes it.
        errorView = new TextView(this);
        errorView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtilsKt.dpt2px(48));
        errorView.setLayoutParams(lp);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setTextColor(getResources().getColor(R.color.text_error));
        errorView.setBackgroundColor(getResources().getColor(R.color.bg_error_msg));

        // The android.R.id.content frame holds the inflated layout, so a banner added here is
        // drawn over it.
        contentParent = ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
    }

    void toUserAgreement() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(URI_USER_AGREEMENT));
        startActivity(intent);
    }

    void toPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(URI_PRIVACY_POLICY));
        startActivity(intent);
    }

    /**
     * Uses the views assigned in initView, so initView must have run first. Both fields use this
     * activity as their TextWatcher, so any edit rechecks the login button.
     */
    @Override
    protected void initEvent() {
        ettel.addTextChangedListener(this);
        etvercode.addTextChangedListener(this);

        // Send-code flow: validate the number for the chosen country, ask checkLogin about the
        // full "+code number", and only on success request the code.
        tvsendvercode.setOnClickListener(v -> {
            String tel = ettel.getText().toString();

            if (verPhone(tel)) {
                clearError();
                String mobile = buildTel(countryCode, tel);

                mAccountHelp.checkLogin(mobile, false, new AccountCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // mAccountHelp is null once onDestroy has run, so a late reply sends
                        // nothing.
                        if (mAccountHelp != null) {
                            sendVerCode(mobile);
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        // checkLogin failures show as a toast rather than in the banner.
                        ToastUtil.showToast(msg);
                    }
                });

            } else {
                phoneError("手机号输入错误");
            }
        });

        // The number is validated before the license checkbox, so a bad number shows the banner
        // even when the box is unchecked.
        loginButton.setOnClickListener(v -> {
            String tel = ettel.getText().toString();
            String verCode = etvercode.getText().toString();
            if (verPhone(tel)) {
                clearError();
                if (!isAllLicencesChecked()) {
                    ToastUtil.showToast(R.string.msg_please_check_user_license);
                    return;
                }
                mAccountHelp.quickLogin(buildTel(countryCode, tel), verCode, !mIsLogin, new AccountCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.showToast(mIsLogin ? R.string.login_succ : R.string.register_succ);
                        // Hands the string returned by quickLogin to the login manager before any
                        // page is opened or the event posted.
                        LoginManager.getInstance().login(data);
                        if (targetUri != null) {
                            Log.v("RouteTag", "登录获取" + targetUri);
                            final Intent i = new Intent(LoginActivity.this, RNActivity.class);
                            // Each query parameter of the referred uri becomes a string extra of
                            // the same name, so module_name=X gives extra module_name with value
                            // X. A repeated key keeps only its first value.
                            for (String key : targetUri.getQueryParameterNames()) {
                                i.putExtra(key, targetUri.getQueryParameter(key));
                            }
                            startActivity(i);
                        }
                        // Posted after the login manager has been called and any referred page
                        // started.
                        RxBus.INSTANCE.post(RxEvent.INSTANCE.getRX_EVENT_LOGIN_SUC());


                    }

                    @Override
                    public void onError(int error, String msg) {
                        // quickLogin failures use the banner, unlike checkLogin failures.
                        LoginActivity.this.showErrorMsg(msg);
                    }
                });
            } else {
                phoneError("手机号输入错误");
            }
        });

        ivclose.setOnClickListener(v -> {
            this.finish();
        });

        // The picked country comes back through onActivityResult under REQUEST_COUNTRY.
        countryCodeTv.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, CountryListActivity.class);
            startActivityForResult(intent, CountryListActivity.REQUEST_COUNTRY);
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after an edit in either field. Login is enabled only with a 4-character code and, under
     * +86, an 11-character number, so 10 digits under +86 keep it disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        loginButton.setEnabled(verificationCodeLengthMatches(etvercode.getText()) && phoneNumberLengthMatches(ettel.getText()));
    }

    boolean verificationCodeLengthMatches(CharSequence code) {
        return code.length() == 4;
    }

    boolean phoneNumberLengthMatches(CharSequence number) {
        // Other country codes have no length rule.
        if (countryCode == CHINA_CODE) {
            return number.length() == 11;
        }
        return true;
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_login;
    }

    private void sendVerCode(String mobile) {
        // Stays unclickable until the countdown ends, a captcha is demanded or sending fails,
        // which blocks repeated requests.
        tvsendvercode.setClickable(false);
        mAccountHelp.sendVerCode(mobile, new AccountCaptchaCallback() {

            @Override
            public void onNeedCaptcha() {
                // A captcha demand re-enables the button without starting the countdown.
                if (tvsendvercode != null) {
                    tvsendvercode.setClickable(true);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Null after onDestroy, so a reply after destruction does not start the timer.
                if (mCountDownTimer != null) {
                    mCountDownTimer.start();
                }
                ToastUtil.showToast(R.string.send_ver_code_succ);
            }

            @Override
            public void onError(int code, String msg) {
                LoginActivity.this.showErrorMsg(msg);
                if (tvsendvercode != null) {
                    tvsendvercode.setClickable(true);
                }
            }
        });
    }

    /**
     * Formats the number the account helper receives: code 86 and 13812345678 give "+86
     * 13812345678".
     */
    private String buildTel(int code, String number) {
        return "+" + code + " " + number;
    }

    /**
     * Only +86 numbers are format-checked; every other country code accepts any input.
     */
    private boolean verPhone(String phone) {
        if (countryCode == CHINA_CODE) {
            return PhoneFormatCheckUtils.isChinaPhoneLegal(phone);
        }
        return true;
    }

    /**
     * Shows msg in the banner and hides the close button while it is up. It schedules clearError
     * after 3000 ms, so a new message replaces the old one and restarts the three-second wait.
     */
    private void showErrorMsg(String msg) {
        removeDismissCallback();
        errorView.setText(msg);
        // The error view may still be shown from a previous error
        contentParent.removeView(errorView);
        // Removing first matters because adding a view that already has a parent throws.
        contentParent.addView(errorView);
        ivclose.setVisibility(View.INVISIBLE);
        mDismissRunnable = () -> {
            clearError();
            mDismissRunnable = null;
        };
        errorView.postDelayed(mDismissRunnable, 3000);
    }

    /**
     * Also called before each request to hide an earlier banner. Removing a view that is not a
     * child does nothing, so this works when no banner is shown.
     */
    private void clearError() {
        removeDismissCallback();
        ivclose.setVisibility(View.VISIBLE);
        contentParent.removeView(errorView);
    }

    private void removeDismissCallback() {
        if (mDismissRunnable != null) {
            errorView.removeCallbacks(mDismissRunnable);
            mDismissRunnable = null;
        }
    }

    private void phoneError(String msg) {
        showErrorMsg(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CountryListActivity.REQUEST_COUNTRY && resultCode == RESULT_OK) {
            // Only a RESULT_OK reply to REQUEST_COUNTRY is read, and its data must then carry a
            // Country under COUNTRY_ITEM. A non-86 code turns off both the format check and the
            // length rule.
            countryCode = ((Country) data.getSerializableExtra(CountryListActivity.COUNTRY_ITEM)).code;
            countryCodeTv.setText("+" + countryCode);
        }
    }

    /**
     * Login is refused until this single checkbox is ticked.
     */
    boolean isAllLicencesChecked() {
        return checkBoxAgreeLicense.isChecked();
    }

}
