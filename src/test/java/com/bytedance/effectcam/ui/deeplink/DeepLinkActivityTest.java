package com.bytedance.effectcam.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.ui.MainRNActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    /**
     * The activity list lives on the application and is shared by every test here. Clearing it
     * makes each link arrive with no page open, and the reactnative routing reads that list.
     */
    @Before
    public void noOtherPage() {
        EffectApplication.getInstance().getActivityList().clear();
    }

    /** Opens the link as the system would (the manifest picks the activity); it always finishes. */
    private static ShadowActivity open(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving the ACTION_VIEW intent, instead of naming DeepLinkActivity, tests the
        // manifest's intent filter as well. A link with no matching filter makes resolveActivity
        // return null, and the test fails here with a NullPointerException.
        String name = EffectApplication.getInstance().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() runs create, start and resume, so any routing done in those callbacks has
        // already happened when finish is checked.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    /**
     * Reads the first TextView inside the first child of the content frame, where the page's name
     * is expected. The casts are unchecked, so a different layout fails with ClassCastException.
     */
    private static String shownName(Activity page) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void rootOpensTheHomeWithItsPath() throws Exception {
        // The path "/message" and the query "tab=1" travel in the forwarded intent's data URI. The
        // home page then exposes the query value in its launch options as the string "1".
        Intent home = open("effectcam://root/message?tab=1").getNextStartedActivity();
        assertEquals("/message", home.getData().getPath());
        MainRNActivity page = Robolectric.buildActivity(MainRNActivity.class, home).setup().get();
        assertEquals(Constants.MAIN_RN_ACT_NAME, shownName(page));
        assertEquals("1", page.getLaunchOptions().getString("tab"));
    }

    @Test
    public void reactNativeOpensTheSceneOverTheHomeWhenItIsTheOnlyPage() throws Exception {
        ShadowActivity link = open("effectcam://reactnative?module_name=ProfileScene");
        Intent scene = link.getNextStartedActivity();
        // The two started intents are compared as sets of class names, so the order in which the
        // scene and the home are started does not matter.
        assertEquals(new HashSet<>(Arrays.asList(RNActivity.class.getName(), MainRNActivity.class.getName())),
                new HashSet<>(Arrays.asList(scene.getComponent().getClassName(),
                        link.getNextStartedActivity().getComponent().getClassName())));
        assertEquals("ProfileScene", shownName(Robolectric.buildActivity(RNActivity.class, scene).setup().get()));

        // over another page it opens the scene alone, marked as a deep link
        Intent alone = open("effectcam://reactnative?module_name=MessageScene").getNextStartedActivity();
        // Only the first started intent is checked. Its FLAG_DEEP_LINK extra defaults to 0 when
        // absent, so reading 1 proves it was set.
        assertEquals(1, alone.getIntExtra(DeepLinkUtils.FLAG_DEEP_LINK, 0));
    }

    @Test
    public void anotherHostOnlyFinishes() throws Exception {
        // Built directly by class, so the unknown host reaches DeepLinkActivity whatever the
        // manifest's filters say. It must finish without starting any activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("effectcam://nowhere"));
        Activity activity = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
