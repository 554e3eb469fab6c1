/*
 * Drives the notification-settings dialog through its buttons over a real activity. Each test
 * checks which intent was started and whether the don't-show-again choice, read back through
 * NotificationsHelper, was stored. With the box unticked, enable opens the app-notification
 * settings and leaves the dialog up; with it ticked, enable dismisses the dialog and stores the
 * choice. Close dismisses the dialog and stores nothing when the box is unticked.
 */
package com.bytedance.effectcam.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.libinit.push.AdsAppActivity;
import com.bytedance.effectcam.utils.NotificationsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingDialogTest {

    @Test
    public void enableOpensTheSettingsAndStoresDontShowAgain() {
        Activity activity = Robolectric.setupActivity(AdsAppActivity.class);
        NotificationSettingDialog dialog = new NotificationSettingDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());
        assertFalse(NotificationsHelper.isNoShowAgain(activity));

        // The tap on tv_no_show_again ticks the choice, so the second enable both dismisses the
        // dialog and stores it.
        dialog.findViewById(R.id.tv_no_show_again).performClick();
        dialog.findViewById(R.id.btn_enable).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(NotificationsHelper.isNoShowAgain(activity));
    }

    @Test
    public void closeClosesAndStoresOnlyATickedBox() {
        Activity activity = Robolectric.setupActivity(AdsAppActivity.class);
        NotificationSettingDialog dialog = new NotificationSettingDialog(activity);
        dialog.show();
        // Two taps on btn_check tick the box and then untick it, so closing must leave the
        // preference unset.
        dialog.findViewById(R.id.btn_check).performClick();
        dialog.findViewById(R.id.btn_check).performClick();
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(NotificationsHelper.isNoShowAgain(activity));
    }
}
