/*
 * The tests sign a user in through the login screen, then drive HotSoonLoginManager's bind and
 * unbind and check two things: what reaches a recording Callback, and whether the "live_stream"
 * platform reads as bound. Each test calls sendAuth first so the manager holds the callback. The
 * answer then arrives either as an Intent to HotSoonResponseActivity or as a direct bind call. The
 * shared answer reference keeps the last argument array the callback got, and is cleared between
 * steps so each wait sees a fresh answer.
 */
package com.bytedance.effectcam.login.hotsoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.reactnative.RNConstans;
import com.bytedance.effectcam.ui.login.LoginActivity;
import com.bytedance.effectcam.ui.login.LoginActivityTest;
import com.bytedance.sdk.account.api.BdAccountPlatformHelper;
import com.bytedance.sdk.account.common.model.BaseReq;
import com.bytedance.sdk.account.common.model.SendAuth;
import com.facebook.react.bridge.Callback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Huoshan bind and unbind: the auth answer comes back to HotSoonResponseActivity as the other app would send it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotSoonLoginManagerTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * Null means no answer yet, which is what every await here polls for; a non-null value is the
     * full argument array of the latest callback call.
     */
    private final AtomicReference<Object[]> answer = new AtomicReference<>();
    private final Callback callback = args -> answer.set(args);

    /**
     * Resets the account and logs in with a phone code before each test, waiting until
     * LoginManager reports it, so every test starts from the same signed-in state.
     */
    @Before
    public void logIn() throws InterruptedException {
        LoginActivityTest.resetAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.go(login, LoginActivityTest.sendCode(login, "13800138009"));
        StubServerRule.await(() -> LoginManager.getInstance().isLogined());
    }

    /**
     * Builds the Intent a response carries, with the response type, a fixed auth code and the
     * given state, and sets up the activity with it. It then waits for the callback, so it returns
     * only after the manager has answered.
     */
    private void answerAuth(String state) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotSoonResponseActivity.class)
                .putExtra(BaseReq.KEY_TYPE, SendAuth.TYPE_RESPONSE)
                .putExtra(SendAuth.KEY_AUTH_CODE, "auth-code-1")
                .putExtra(SendAuth.KEY_STATE, state);
        Robolectric.buildActivity(HotSoonResponseActivity.class, intent).setup();
        StubServerRule.await(() -> answer.get() != null);
    }

    @Test
    public void bindAnswerBindsAndUnbindUnbinds() throws InterruptedException {
        HotSoonLoginManager.INSTANCE.sendAuth(callback);
        // sendAuth leaves its state in mState, so handing that same value back is what lets the
        // response through.
        answerAuth(HotSoonLoginManager.mState);
        assertArrayEquals(new Object[]{RNConstans.RN_SUCCESS, true}, answer.get());
        assertTrue(BdAccountPlatformHelper.isPlatformBind("live_stream"));

        // Cleared so the wait after unbind cannot be met by the bind's earlier answer.
        answer.set(null);
        HotSoonLoginManager.INSTANCE.unbind(callback);
        StubServerRule.await(() -> answer.get() != null);
        assertArrayEquals(new Object[]{RNConstans.RN_SUCCESS}, answer.get());
        assertFalse(BdAccountPlatformHelper.isPlatformBind("live_stream"));
    }

    @Test
    public void bindAnswersAfterAGarbageCollection() {
        HotSoonLoginManager.INSTANCE.sendAuth(callback);
        // Calls bind directly, skipping the response activity, so the only reference to the
        // pending call is the one bind itself made.
        HotSoonLoginManager.INSTANCE.bind("auth-code-1");
        System.gc(); // the bind's call, made inline, has no other holder
        // The answer is posted to the main looper, so it reaches the callback only once the looper
        // is idled after the collection.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new Object[]{RNConstans.RN_SUCCESS, true}, answer.get());
    }

    @Test
    public void answerWithAnotherStateIsRefused() throws InterruptedException {
        HotSoonLoginManager.INSTANCE.sendAuth(callback);
        answerAuth("forged");
        // A state other than mState ends in this single-element failure answer, and the platform
        // stays unbound.
        assertArrayEquals(new Object[]{"callback_fail_auth_code_null"}, answer.get());
        assertFalse(BdAccountPlatformHelper.isPlatformBind("live_stream"));
    }
}
