/*
 * Exercises the phone-number login screen from end to end. A number is typed and send-code is
 * tapped. The code that the account layer logs under the tag BDAccountAPI is read back, then
 * submitted with the licence box ticked. StubServerRule.await polls until each asynchronous answer
 * arrives. LoginManager and BDAccountDelegate are singletons, so resetAccount logs out, drops the
 * session and clears the log before each test, and sendCode relies on that cleared log. Further
 * tests call AccountHelper directly to check that each answer reaches its own callback. Others
 * cover captcha, logout, session invalidation and screens destroyed while a request is pending.
 */
package com.bytedance.effectcam.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.libinit.account.AccountCallback;
import com.bytedance.effectcam.libinit.account.AccountHelper;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.model.Notification;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.reactnative.ReactCommonClientImpl;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.bytedance.sdk.account.impl.BDAccountDelegate;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * LoginActivity as a user runs it, against the account stand-in and the stub server's backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private LoginActivity activity;

    @Before
    public void setUp() {
        resetAccount();
        // Built without an intent, so this default screen has no refer link; the refer test builds
        // its own screen.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    /** The account singletons outlive Robolectric's per-test application: start each test logged out. */
    public static void resetAccount() {
        // LoginManager and the SDK session are both cleared because tests log in through one and
        // assert on both.
        LoginManager.getInstance().logout();
        BDAccountDelegate.instance().invalidateSession(false);
        // Clearing the log is needed because sendCode and several assertions read BDAccountAPI
        // entries, and entries left by an earlier test could be picked up instead.
        ShadowLog.clear();
    }

    /** Types the number, taps "send code" and reads the code the stand-in logged for it. */
    public static String sendCode(LoginActivity activity, String number) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.set_tel)).setText(number);
        activity.findViewById(R.id.tv_ver_code).performClick();
        // A one-element array lets the polling lambda store the code, because a lambda can only
        // capture effectively final locals.
        String[] code = new String[1];
        StubServerRule.await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BDAccountAPI")) {
                // The line is matched by "+86 " plus the typed number, so the screen is expected
                // to add that prefix. The code is the line's last four characters: a line ending
                // in ": 4821" yields "4821". The loop keeps the last match, so after a resend the
                // newest code wins.
                if (item.msg.startsWith("SMS code for +86 " + number + ": ")) {
                    code[0] = item.msg.substring(item.msg.length() - 4);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Enters the code, ticks the licence box and taps "go". */
    public static void go(LoginActivity activity, String code) {
        ((TextView) activity.findViewById(R.id.set_ver_code)).setText(code);
        ((CheckBox) activity.findViewById(R.id.check_agree_license)).setChecked(true);
        activity.findViewById(R.id.btn_go).performClick();
    }

    /** The text of the error bar shown over the screen, or null. */
    private String errorShown() {
        // The error bar is recognised as an extra child of the content frame. With a single child
        // only the screen's own layout is there and null is returned; otherwise the last child is
        // cast to TextView.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return content.getChildCount() > 1 ? ((TextView) last).getText().toString() : null;
    }

    @Test
    public void rightCodeLogsInAndOpensTheReferPage() throws Exception {
        Uri refer = Uri.parse("effectcam://reactnative?module_name=MineScene");
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent(activity, LoginActivity.class)
                .setData(new Uri.Builder().scheme("effectcam").authority("login")
                        .appendQueryParameter("refer", refer.toString()).build())).setup().get();
        String code = sendCode(activity, "13800138000");
        // Idling the main looper lets the countdown start, so the send button shows the resend
        // label and stops being clickable.
        ShadowLooper.idleMainLooper();
        assertTrue(view(R.id.tv_ver_code).getText().toString().startsWith("重新发送("));
        assertFalse(view(R.id.tv_ver_code).isClickable());
        // Advancing the clock by 61 seconds runs the countdown out, and the button's text returns
        // to the send_ver_code string.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.send_ver_code), view(R.id.tv_ver_code).getText().toString());

        go(activity, code);
        // Login completes asynchronously. The checks after it cover LoginManager, the user's
        // number as stored with its +86 prefix, and the SDK session.
        assertTrue(StubServerRule.await(() -> LoginManager.getInstance().isLogined()));
        assertEquals("+86 13800138000", LoginManager.getInstance().getUser().getMobile());
        assertTrue(BDAccountDelegate.instance().isLogin());
        assertEquals(activity.getString(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        // The refer link's module_name arrives as an extra on the started RNActivity intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("MineScene", page.getStringExtra("module_name"));
    }

    @Test
    public void wrongCodesShowTheErrorThenACaptchaIsAsked() throws Exception {
        String code = sendCode(activity, "13800138001");
        // Picks a code that surely differs from the real one: "0000", unless the real code is
        // "0000", in which case "1111".
        String wrong = code.equals("0000") ? "1111" : "0000";
        // Each of the three wrong tries must show the error bar. After them the right code no
        // longer logs in directly but raises the "captcha" dialog fragment.
        for (int i = 0; i < 3; i++) {
            go(activity, wrong);
            assertTrue(StubServerRule.await(() -> "验证码错误".equals(errorShown())));
        }
        assertFalse(LoginManager.getInstance().isLogined());

        go(activity, code);
        assertTrue(StubServerRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("captcha") != null));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("captcha")).getDialog();
        // Tapping change_btn requests a new captcha. Once the looper has run, the newest
        // BDAccountAPI line is "captcha: " followed by the captcha text, which is typed in and
        // confirmed.
        dialog.findViewById(R.id.change_btn).performClick();
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BDAccountAPI");
        String captcha = logs.get(logs.size() - 1).msg.replace("captcha: ", "");
        ((TextView) dialog.findViewById(R.id.captcha_edit)).setText(captcha);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StubServerRule.await(() -> LoginManager.getInstance().isLogined()));
        // A right captcha completes the login and removes the "captcha" fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("captcha"));
    }

    @Test
    public void emptyOrShortNumberAndUntickedLicenceAreRefused() throws Exception {
        // An empty number and a ten-digit one are both refused before any request: the error bar
        // shows, and even after a second of idling nothing is logged under BDAccountAPI.
        for (String number : new String[]{"", "1380013800"}) {
            view(R.id.set_tel).setText(number);
            activity.findViewById(R.id.tv_ver_code).performClick();
            assertEquals("手机号输入错误", errorShown());
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowLog.getLogsForTag("BDAccountAPI").isEmpty());

        // With a valid number and a code but the licence box left unticked, tapping go only brings
        // the licence toast.
        view(R.id.set_tel).setText("13800138002");
        view(R.id.set_ver_code).setText("1234");
        activity.findViewById(R.id.btn_go).performClick();
        assertEquals(activity.getString(R.string.msg_please_check_user_license), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksOpenTheWebviewScene() {
        Spanned text = (Spanned) view(R.id.check_agree_license).getText();
        // The licence text carries two StrongClickableSpan links. The second opens WebviewScene
        // with a uri whose path contains /protocol/privacy.
        StrongClickableSpan[] spans = text.getSpans(0, text.length(), StrongClickableSpan.class);
        assertEquals(2, spans.length);
        spans[1].onClick(view(R.id.check_agree_license));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("WebviewScene", intent.getData().getQueryParameter("module_name"));
        assertTrue(intent.getData().getQueryParameter("uri").contains("/protocol/privacy"));
    }

    @Test
    public void logoutClearsTheStateAndOpensTheHome() throws Exception {
        // Logs in through the screen first, so logout has a session to clear.
        go(activity, sendCode(activity, "13800138003"));
        assertTrue(StubServerRule.await(() -> LoginManager.getInstance().isLogined()));

        // The bridge's logout acts on its current activity, so the login screen is made current.
        // Afterwards that screen must have started MainRNActivity and be finishing.
        ReactCommonClientImpl.getInstance().setCurrentActivity(activity);
        ReactCommonClientImpl.getInstance().logout();
        assertTrue(StubServerRule.await(() -> !LoginManager.getInstance().isLogined()));
        assertNull(LoginManager.getInstance().getUser());
        assertFalse(BDAccountDelegate.instance().isLogin());
        assertEquals(MainRNActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationsOfTheLoggedInDesigner() throws Exception {
        AccountHelper helper = new AccountHelper(activity);
        // One callback records every answer in arrival order. Before login, checkNotification
        // fails with "not logged in". After logging in as 13800000001, the three calls answer
        // true, then a list of three notifications, then false.
        List<Object> answers = new ArrayList<>();
        AccountCallback callback = new AccountCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                answers.add(data);
            }

            @Override
            public void onError(int error, String msg) {
                answers.add(msg);
            }
        };
        helper.checkNotification(callback);
        // Waiting for the first answer before logging in keeps it at index 0.
        assertTrue(StubServerRule.await(() -> answers.size() == 1));
        go(activity, sendCode(activity, "13800000001"));
        assertTrue(StubServerRule.await(() -> LoginManager.getInstance().isLogined()));
        helper.checkNotification(callback);
        helper.getNotificationList(callback);
        helper.checkNotification(callback);
        assertTrue(StubServerRule.await(() -> answers.size() == 4));
        assertEquals("not logged in", answers.get(0));
        assertEquals(true, answers.get(1));
        assertEquals(3, ((List<Notification>) answers.get(2)).size());
        assertEquals(false, answers.get(3));
    }

    /**
     * Builds a callback that records each outcome as the caller's tag followed by the data, the
     * message or "captcha", so the list shows which caller got which answer.
     */
    private static com.bytedance.effectcam.libinit.account.AccountCaptchaCallback<String> answerTo(List<String> answers, String caller) {
        return new com.bytedance.effectcam.libinit.account.AccountCaptchaCallback<String>() {
            @Override
            public void onNeedCaptcha() {
                answers.add(caller + " captcha");
            }

            @Override
            public void onSuccess(String data) {
                answers.add(caller + " " + data);
            }

            @Override
            public void onError(int error, String msg) {
                answers.add(caller + " " + msg);
            }
        };
    }

    @Test
    public void eachSendAndLoginAnswersItsOwnCallerWithItsOwnNumber() throws Exception {
        AccountHelper helper = new AccountHelper(activity);
        List<String> answers = new ArrayList<>();
        // Two sends are in flight at once, and each must answer its own callback. A successful
        // send delivers null data, which gives "[a null, b null]".
        helper.sendVerCode("+86 13800138004", answerTo(answers, "a"));
        helper.sendVerCode("+86 13800138005", answerTo(answers, "b"));
        assertTrue(StubServerRule.await(() -> answers.size() == 2));
        assertEquals("[a null, b null]", answers.toString());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BDAccountAPI");
        // The newest log line holds the code for the number sent last, and its last four
        // characters are taken. c is given a code that surely differs from it, using the same
        // choice as above.
        String code = logs.get(logs.size() - 1).msg.substring(logs.get(logs.size() - 1).msg.length() - 4);
        helper.quickLogin("+86 13800138004", code.equals("0000") ? "1111" : "0000", false, answerTo(answers, "c"));
        helper.quickLogin("+86 13800138005", code, false, answerTo(answers, "d"));
        assertTrue(StubServerRule.await(() -> answers.size() == 4));
        assertEquals("c 验证码错误", answers.get(2));
        // d's success data must be object text that names d's own number, showing that its answer
        // was not mixed up with c's.
        assertTrue(answers.get(3), answers.get(3).startsWith("d {") && answers.get(3).contains("+86 13800138005"));
    }

    @Test
    public void captchaRefreshOnARecreatedScreenDoesNotCrash() {
        // The captcha dialog is shown directly through CaptchaDialogHelper, with empty texts and a
        // callback that does nothing.
        org.robolectric.android.controller.ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        new com.bytedance.effectcam.libinit.account.captcha.CaptchaDialogHelper(controller.get()).showOrUpdateCaptchaFragment("", "", 24, captcha -> { });
        ShadowLooper.idleMainLooper();
        activity = controller.recreate().get(); // as on rotation: the system makes the dialog anew
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("captcha")).getDialog();
        // The refresh button on the recreated dialog must work against the new activity; the check
        // is that the dialog is still showing after the looper runs.
        dialog.findViewById(R.id.change_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anInvalidatedSessionIsAnnouncedAsALogout() {
        List<Integer> events = new ArrayList<>();
        // The listener records each event's type. Invalidating with true must fire exactly one
        // event, whose type is 1.
        com.bytedance.sdk.account.api.BDAccountEventListener listener = event -> events.add(event.type);
        BDAccountDelegate.instance().addListener(listener);
        BDAccountDelegate.instance().invalidateSession(true);
        ShadowLooper.idleMainLooper();
        // Removed before the assertion so the listener does not stay on the singleton delegate
        // after the test.
        BDAccountDelegate.instance().removeListener(listener);
        assertEquals("[1]", events.toString());
    }

    /** Types a number and taps "send code". */
    private static void tapSendCode(LoginActivity login) {
        ((TextView) login.findViewById(R.id.set_tel)).setText("13800138004");
        login.findViewById(R.id.tv_ver_code).performClick();
    }

    @Test
    public void closingTheScreenWhileTheCodeIsPendingDoesNotCrash() throws Exception {
        // the backend's answers to the main thread wait here until the test runs them
        BlockingQueue<Runnable> answers = new LinkedBlockingQueue<>();
        // The RxAndroid main-thread scheduler is replaced by one that only queues its work. Each
        // answer bound for the main thread waits in the queue until the test runs it, and reset in
        // finally restores the default for the other tests.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(answers::add));
        try {
            // closed before the number check answers: no code is sent
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            tapSendCode(login.get());
            // poll waits up to 30 seconds for the number check's answer. The screen is destroyed
            // before that answer runs, and running it must neither crash nor send a code.
            Runnable answer = answers.poll(30, TimeUnit.SECONDS);
            login.destroy();
            answer.run();
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowLog.getLogsForTag("BDAccountAPI").isEmpty());

            // closed after the code was sent, before the send answers
            login = Robolectric.buildActivity(LoginActivity.class).setup();
            tapSendCode(login.get());
            // Running the first queued answer lets the send go ahead, so a code line is logged.
            // Destroying the screen before the send's own answer must still end in the success
            // toast, not a crash.
            answers.poll(30, TimeUnit.SECONDS).run();
            assertFalse(ShadowLog.getLogsForTag("BDAccountAPI").isEmpty());
            login.destroy();
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(R.string.send_ver_code_succ), ShadowToast.getTextOfLatestToast());
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
