/*
 * Robolectric tests drive the debug settings preference screen. Each test finds a preference's row
 * in the fragment's list, clicks it, then idles the main looper so that posted work runs before
 * any assertion. setUp first builds MainRNActivity, since hostAndChannelChoices later reads events
 * sent through ReactUtils' current React context. It then builds the settings activity, takes its
 * fragment from the content container and opens the default shared preferences. The helpers build
 * on one another: choose and type both start with click, then act on the newest alert dialog.
 */
package com.bytedance.effectcam.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.ListView;

import com.bytedance.effectcam.common.HostManager;
import com.bytedance.effectcam.libinit.applog.CamNetworkClient;
import com.bytedance.effectcam.network.EffectHelper;
import com.bytedance.effectcam.reactnative.ReactUtils;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.bytedance.effectcam.ui.camera.CaptureActivity;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ugc.effectmanager.common.HostConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The debug settings screen, opened by its intent after the home, its preferences clicked. */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {
    /**
     * All three are set again in setUp before every test, so no test sees another's activity.
     */
    private Activity activity;
    private PreferenceFragment fragment;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainRNActivity.class).setup();
        activity = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        // The preference fragment was added to android.R.id.content, the activity's root
        // container, so it is looked up by that id.
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void click(String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The loop has no upper bound and ends only when a row matches, so the key must belong to
        // a preference that is shown in the list.
        for (int i = 0; ; i++) {
            // Rows are matched by identity with the fragment's own Preference object, not by title
            // or key text.
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
                // Clicks post their work, such as showing a dialog, and idling runs it before the
                // caller looks for that dialog.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }

    private void choose(String key, int item) {
        click(key);
        // The click opened a list dialog, and item is the index of the entry picked in it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    private void type(String text) {
        click("et_et_host");
        ((EditTextPreference) fragment.findPreference("et_et_host")).getEditText().setText(text);
        // Only the positive button commits the text; setting the EditText alone stores nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hostAndChannelChoices() {
        // Item 1 switches to the test host: use_release_host is stored false and a "settings"
        // event carrying the host map reaches JavaScript. Item 0 switches back to the release
        // host.
        choose("selected_host", 1);
        assertEquals("https://test-platform.example", HostConfig.getHost());
        assertFalse(prefs.getBoolean("use_release_host", true));
        assertFalse(HostConfig.useReleaseHost);
        List<Pair<String, Object>> events = ReactUtils.getManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).getSentEvents();
        Pair<String, Object> last = events.get(events.size() - 1);
        assertEquals("settings", last.first);
        assertEquals("{host=https://test-platform.example}", last.second.toString());
        choose("selected_host", 0);
        assertTrue(HostConfig.useReleaseHost);

        // Channel item 1 is stored as "official", and the preference shows the stored value as its
        // summary.
        choose(EffectHelper.EFFECT_MANAGER_CHANNEL, 1);
        assertEquals("official", prefs.getString(EffectHelper.EFFECT_MANAGER_CHANNEL, null));
        assertEquals("official", fragment.findPreference(EffectHelper.EFFECT_MANAGER_CHANNEL).getSummary());
    }

    @Test
    public void etHostTypedOrScanned() {
        type("https://verify.example/v/");
        assertTrue(CamNetworkClient.forceHttps);
        assertEquals("verify.example/v", HostManager.getInstance().getEtHost());
        type("log.example/verify"); // no scheme: kept whole
        assertFalse(CamNetworkClient.forceHttps);
        assertEquals("log.example/verify", HostManager.getInstance().getEtHost());

        // et_host opens CaptureActivity for a result. The scanned text is handled like typed text:
        // the http scheme leaves forceHttps off, the scheme is stripped and the summary is
        // updated.
        click("et_host");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESULT, "http://scan.example/verify"));
        assertFalse(CamNetworkClient.forceHttps);
        assertEquals("scan.example/verify", HostManager.getInstance().getEtHost());
        assertEquals("scan.example/verify", fragment.findPreference("et_host").getSummary());
    }

    @Test
    public void deviceIdIsCopiedAndVersionShown() {
        // The click copies AppLog's device id to the clipboard, and the same id is the row's
        // summary.
        click("device_id");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppLog.getDeviceId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(AppLog.getDeviceId(), fragment.findPreference("device_id").getSummary());
        assertEquals("2.3.1", fragment.findPreference("app_version").getSummary());
        assertEquals("2310", fragment.findPreference("app_version_code").getSummary());
        assertEquals("local_test", fragment.findPreference("channel").getSummary());
    }

    @Test
    public void crashEntriesThrow() {
        // The thrown error escapes through performItemClick and the looper idle inside click, so
        // assertThrows sees it from the helper.
        assertThrows(NullPointerException.class, () -> click("throw_NullPointerException"));
        // The native library is not built here: its call fails to link.
        assertThrows(UnsatisfiedLinkError.class, () -> click("native_null_pointer_crash"));
    }

    @Test
    public void recreatingTheScreenKeepsOnePreferenceList() {
        // setup runs the whole lifecycle; recreate then rebuilds the activity from its saved
        // state.
        ActivityController<DebugSettingsActivity> controller = Robolectric.buildActivity(DebugSettingsActivity.class).setup();
        controller.recreate();
        // Only one GeneralPreferenceFragment may exist after recreation, so fragments of that type
        // are counted.
        assertEquals(1, controller.get().getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DebugSettingsActivity.GeneralPreferenceFragment).count());
    }
}
