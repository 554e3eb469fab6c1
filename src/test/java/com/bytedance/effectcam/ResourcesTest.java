/*
 * Checks that the app's resource ids and the R class of com.bytedance.sdk.account.open.hotsoon
 * name the same resources, and that a literal id stays bound to the app_name entry.
 */
package com.bytedance.effectcam;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdsResolveToTheirResources() {
        // the number that com.bytedance.sdk.account.open.hotsoon.R gives
        assertEquals(com.bytedance.sdk.account.open.hotsoon.R.string.app_name, R.string.app_name);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The literal id must still name app_name and give the same text, so a resource change
        // that moves it fails here.
        assertEquals("app_name", res.getResourceEntryName(0x7f0f0023));
        assertEquals(res.getString(R.string.app_name), res.getString(0x7f0f0023));
        assertEquals("tv_title", res.getResourceEntryName(com.bytedance.sdk.account.open.hotsoon.R.id.tv_title));
        assertEquals("tv_content", res.getResourceEntryName(com.bytedance.sdk.account.open.hotsoon.R.id.tv_content));
    }
}
