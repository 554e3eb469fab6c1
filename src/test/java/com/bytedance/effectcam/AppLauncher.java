/*
 * Drives the app in Robolectric against a local stub server. It picks a start intent from system
 * properties, builds each activity in turn and lets the main looper run. It then draws the window
 * to a PNG and follows the next activity that screen started. The server is stopped in a finally,
 * whatever happens to the screens.
 */
package com.bytedance.effectcam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start command (README): starts the stub server, points `selected_host` at it, starts the
 * manifest's MAIN/LAUNCHER intent (or the intent of -Dstart.uri, e.g. effectcam://root/message, or the
 * activity of -Dstart.activity, e.g. com.bytedance.effectcam.ui.camera.CameraActivity, with the app's
 * permissions granted as a user would),
 * follows each activity that the screen starts, and writes a PNG of every screen it reaches to
 * target/screens/, printing their names. Not a test: run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the served data comes from stubs/server/data.
        StubServer server = StubServer.start(0, new File("stubs/server/data"));
        try {
            // commit writes the host synchronously, so it is in place before the first activity
            // reads it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("selected_host", "http://127.0.0.1:" + server.getPort()).commit();
            String uri = System.getProperty("start.uri", "");
            String start = System.getProperty("start.activity", "");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // start.activity wins over start.uri, which wins over the launcher intent; with
            // neither set and no launcher activity, intent is null and no screen is drawn.
            Intent intent = !start.isEmpty()
                    ? new Intent().setClassName(RuntimeEnvironment.getApplication(), start)
                    : uri.isEmpty()
                    ? RuntimeEnvironment.getApplication().getPackageManager()
                            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // At most five screens are visited, which bounds a chain of activities that keep
            // starting one another.
            for (int screen = 0; intent != null && screen < 5; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(resolve(intent)).asSubclass(Activity.class), intent).setup().get();
                // Three seconds of looper time let delayed posts, such as a splash's jump, run
                // before the screen is drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                write(activity, screen);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    private static String resolve(Intent intent) {
        // An explicit component is used as is; otherwise the manifest's intent filters choose the
        // activity.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
    }

    private static void write(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window that has not been laid out
        // still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The second screen, if it is MainRNActivity, is written as
        // target/screens/1-MainRNActivity.png.
        File out = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + out);
    }
}
