/*
 * Every test starts from a camera whose scan result applied effect 101 from the StubServerRule and
 * already shows a visible designer name, which setUp waits for. The tests then check three things.
 * The designer text is shown, and a tap on the head opens an RNActivity profile for uid 1001. A
 * like first routes to LoginActivity and, after a login, counts locally and reaches the server.
 * The share dialog's first action saves the card and closes the dialog.
 */
package com.bytedance.effectcam.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.network.OkHttpClientProvider;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The sticker info of a scanned platform effect: its designer, the like button and the share
 * dialog (effect 101 of the stub server, designed by user 1001).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerInfoTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * Replaced by setUp before each test.
     */
    private CameraActivity camera;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        camera = QrScanTest.startCamera();
        QrScanTest.scanResult(camera, Activity.RESULT_OK, server.url("/effect?object_id=101"));
        // The author view may join the layout only after the effect loads, so both its presence
        // and its visibility are awaited.
        assertTrue(StubServerRule.await(() -> camera.findViewById(R.id.tv_author_name) != null
                && camera.findViewById(R.id.tv_author_name).getVisibility() == View.VISIBLE));
    }

    @Test
    public void designerNameIsShownAndHeadOpensTheProfile() {
        // The text is the designer label, a colon and the name the server holds for user 1001.
        assertEquals(camera.getString(R.string.designer) + ": Mia Designer",
                ((TextView) camera.findViewById(R.id.tv_author_name)).getText().toString());
        camera.findViewById(R.id.iv_author_head).performClick();
        Intent profile = shadowOf(camera).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1001", profile.getStringExtra("uid"));
    }

    @Test
    public void likeAsksToLogInThenReachesTheServer() throws Exception {
        camera.findViewById(R.id.iv_like).performClick();
        // Without a login, the like opens LoginActivity for a result instead of liking.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(camera).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The login goes through the app's own shared OkHttp client, the one the like request also
        // uses; try-with-resources closes the response.
        try (Response login = OkHttpClientProvider.getInstance(camera).get().newCall(new Request.Builder()
                .url(server.url("/api/effect/user/login"))
                .post(new FormBody.Builder().add("mobile", "+86 13800000001").build()).build()).execute()) {
            assertEquals(200, login.code());
        }
        // Then marks the app as logged in locally, with {} as the account JSON.
        LoginManager.getInstance().login("{}");
        camera.findViewById(R.id.iv_like).performClick();
        // The local count shows 1 at once, while the server's copy is awaited.
        assertEquals("1", ((TextView) camera.findViewById(R.id.tv_like_num)).getText().toString());
        assertTrue(StubServerRule.await(() -> platformEffect101().contains("\"like_num\":1")));
    }

    private String platformEffect101() {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token.
        try (Scanner in = new Scanner(new java.net.URL(server.url("/effect/api/platform/effect?app_effect_id=101")).openStream())) {
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            // The lambda given to await cannot throw checked exceptions, so a failed fetch is
            // rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Test
    public void shareDialogSavesTheStickerCard() throws Exception {
        camera.findViewById(R.id.iv_share_sticker).performClick();
        // The dialog is found by the tag it was shown with.
        DialogFragment dialog = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("ShareStickerPresenter");
        // Waits until the dialog's window is laid out before any of its views is looked up or
        // clicked.
        StubServerRule.await(() -> false == dialog.getDialog().getWindow().getDecorView().isLayoutRequested());
        // The sheet is the cancel button's parent; the first child of its first child is the first
        // share target.
        ViewGroup sheet = (ViewGroup) dialog.getDialog().findViewById(R.id.cancel_action).getParent();
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick(); // the first platform: save
        assertTrue(StubServerRule.await(() -> camera.getString(R.string.save_succ).equals(ShadowToast.getTextOfLatestToast())));
        // The dialog may be gone or only hidden; either counts as closed.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
