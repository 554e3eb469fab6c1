package com.bytedance.effectcam.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RNActivityTest {

    @Before
    public void noOtherPage() {
        EffectApplication.getInstance().getActivityList().clear();
    }

    static ActivityController<RNActivity> open(String query) {
        return Robolectric.buildActivity(RNActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("effectcam://reactnative?" + query))).setup();
    }

    @Test
    public void showsTheNamedSceneAndTellsItsStateAndKeyboard() {
        ActivityController<RNActivity> controller = open("module_name=MessageScene");
        RNActivity page = controller.get();
        // The scene's root is the first child of the content view; its first child is a TextView
        // showing the module name.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("MessageScene", ((TextView) root.getChildAt(0)).getText().toString());
        // Pausing sends the leave event, so the last two events sent are enter, from setup, then
        // leave.
        controller.pause();
        List<Pair<String, Object>> events = ReactEventSender.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).getSentEvents();
        assertEquals("[Pair{pageState {moduleName=MessageScene, state=enter}}, Pair{pageState {moduleName=MessageScene, state=leave}}]",
                events.subList(events.size() - 2, events.size()).toString());
        // Resumed again before the layout change, so the page is active when the global layout
        // listeners fire.
        controller.resume();
        // the keyboard takes 600 px of the window's height
        View decor = page.getWindow().getDecorView();
        // Lays the decor out 600 px taller than before and fires the global layout listeners; the
        // page must report exactly that 600 px difference as the keyboard height.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() + 600);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(600, ReactCommonClientImpl.getInstance().getKeyboardHeight());
    }

    @Test
    public void backOpensTheHomeOnlyFromTheOnlyPage() {
        RNActivity only = open("module_name=ListScene").get();
        // With this page the only one in the list, back starts MainRNActivity.
        only.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainRNActivity.class.getName(), shadowOf(only).getNextStartedActivity().getComponent().getClassName());
        RNActivity second = open("module_name=DetailScene").get();
        // With a second page open, back starts no activity.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void profileSceneWithAnAchievementOpensItsShareCard() {
        // Storage write permission is granted up front so the gallery save at the end runs with it
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // show_achv=1 asks for the card, and the message is URL-encoded, so "Ten%20effects" shows
        // as "Ten effects".
        RNActivity page = open("module_name=ProfileScene&show_achv=1&achv_title=Legend&achv_msg=Ten%20effects").get();
        // The dialog fragment is committed through the main looper, so it can be found by its
        // "achievement" tag only after idling.
        ShadowLooper.idleMainLooper();
        DialogFragment card = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("achievement");
        View dialog = card.getDialog().getWindow().getDecorView();
        assertEquals("Ten effects", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The card background must be created from this drawable resource id.
        assertEquals(R.drawable.background_dialog_achievement_share_6,
                shadowOf(((ImageView) dialog.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        // Share fills the QR image and exposes the platform row inside the second child of the
        // view switcher.
        dialog.findViewById(R.id.btn_share).performClick();
        assertTrue(((ImageView) dialog.findViewById(R.id.img_qr)).getDrawable() != null);
        ViewGroup platforms = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.bottom_view_switcher)).getChildAt(1)).getChildAt(0);
        platforms.getChildAt(0).performClick();   // save to the gallery
        ShadowLooper.idleMainLooper();
        // Once the save has run on the main looper, the latest toast is the saved-success string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_saved_success), ShadowToast.getTextOfLatestToast());
    }
}
