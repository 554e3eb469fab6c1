/*
 * Walks the cold start in Robolectric. It checks the application type and its database session,
 * then builds the launcher's splash and checks its icon. Finally it advances the main looper past
 * the splash delay and builds the home the splash starts, to check its first scene title.
 */
package com.bytedance.effectcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.ui.MainActivity;
import com.bytedance.effectcam.ui.MainRNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start in the main process: the application, the launcher's splash, then the home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheSplashThenJumpsToTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EffectApplication);
        // The DAO is reachable right after the application's onCreate, before any activity exists.
        assertNotNull(((EffectApplication) app).getDaosession().getStudioEffectDBModelDao());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ImageView icon = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.splash_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Nothing has been started while the looper has not advanced, so the jump to the home is
        // delayed rather than immediate.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Two seconds of looper time are enough for the jump, and the splash also finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainRNActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainRNActivity rn = Robolectric.buildActivity(MainRNActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The scene title is the first child of the first child of the content view.
        TextView scene = (TextView) ((ViewGroup) ((ViewGroup) rn.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(Constants.MAIN_RN_ACT_NAME, scene.getText().toString());
    }
}
