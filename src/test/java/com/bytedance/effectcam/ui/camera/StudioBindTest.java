/*
 * Tests CameraActivity's studio binding against StubServerRule, where the studio helper posts the
 * effect a studio device shows, or clears it. Scanning the studio's JSON code starts the camera's
 * PollStudioBinder. Each later post must then be applied as a sticker, recorded in the
 * StudioDBUtils history and put at the top of the history tab. A cleared device ends the binding
 * with a connect_lost dialog. setUp empties the history table first, because StudioDBUtils keeps
 * its DAO in a static field. Other tests cover a bind that fails until the studio shows an effect,
 * and an edited effect that updates its own history row.
 */
package com.bytedance.effectcam.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.model.StickerModel;
import com.bytedance.effectcam.ui.camera.adapter.StickerAdapter;
import com.bytedance.effectcam.ui.camera.view.EffectBottomView;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.ui.camera.binder.PollStudioBinder;
import com.bytedance.effectcam.model.greendao.StudioEffectDBModelDao;
import com.bytedance.effectcam.utils.StudioDBUtils;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Studio binding: a scanned studio code binds the device, each poll applies the effect the studio
 * shows, and a studio that lets the device go (1300) ends the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioBindTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // the history table outlives each test's application (StudioDBUtils keeps its DAO)
        ((StudioEffectDBModelDao) ReflectionHelpers.getStaticField(StudioDBUtils.class, "dbModelDao")).deleteAll();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The studio shows the effect on the device; without an effect it lets the device go. */
    private void studio(String effectId) throws Exception {
        // dev-1 is the device id the scanned codes carry; effect_id is left off when effectId is
        // null, which clears the device.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url("/effect/api/studio/effect?studio_device_id=dev-1"
                + (effectId == null ? "" : "&effect_id=" + effectId))).openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void boundStudioEffectsAreAppliedUntilTheStudioLetsGo() throws Exception {
        // The studio already shows 101 before the scan, so the bind finds an effect at once.
        studio("101");
        ActivityController<CameraActivity> controller = QrScanTest.startCamera(new Intent());
        CameraActivity camera = controller.get();
        PollStudioBinder binder = ReflectionHelpers.getField(camera, "mPollStudioBinder");
        // The studio code is JSON with type studio and the device id, not a URL.
        QrScanTest.scanResult(camera, Activity.RESULT_OK, "{\"type\":\"studio\",\"id\":\"dev-1\"}");
        assertTrue(StubServerRule.await(() -> String.valueOf(QrScanTest.sticker(camera)).contains("studio_101_")));
        assertTrue(binder.hasBind());
        // Each applied studio effect becomes the last entry in the history table.
        assertEquals("101", StudioDBUtils.getLastEffect().getId());

        studio("102");
        assertTrue(StubServerRule.await(() -> String.valueOf(QrScanTest.sticker(camera)).contains("studio_102_")));
        assertEquals("102", StudioDBUtils.getLastEffect().getId());
        // the same effect edited again: a newer updated_at
        String edited = QrScanTest.sticker(camera);
        studio("102");
        assertTrue(StubServerRule.await(() -> !edited.equals(QrScanTest.sticker(camera))));
        assertTrue(QrScanTest.sticker(camera).contains("studio_102_"));
        EffectBottomView panel = ReflectionHelpers.getField(camera, "effectBottomView");
        List<StickerAdapter> pages = ReflectionHelpers.getField(panel, "adapters");
        StickerModel tabs = ReflectionHelpers.getField(panel, "mStickerModel");
        // The history page is found by the position of TYPE_HISTORY among the panel's types; its
        // first item must be the sticker just applied.
        assertEquals(QrScanTest.sticker(camera), pages.get(tabs.getTypes().indexOf(Constants.TYPE_HISTORY))
                .getListData().get(0).getUnzipPath());

        // Pausing stops the polling and resuming starts it again.
        controller.pause();
        assertFalse(binder.isBinding());
        controller.resume();
        assertTrue(binder.isBinding());

        studio(null);
        // After a post without an effect id, the next poll ends the bind and shows the
        // connect_lost dialog.
        assertTrue(StubServerRule.await(() -> !binder.hasBind()));
        AlertDialog lost = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(lost.isShowing());
        assertEquals(camera.getString(R.string.connect_lost),
                ((TextView) lost.findViewById(android.R.id.message)).getText().toString());
        assertFalse(binder.isBinding());
        controller.pause().stop().destroy();

        // applied today: in the history tab of the camera opened again
        ActivityController<CameraActivity> reopened = QrScanTest.startCamera(new Intent());
        // The reopened camera loads its sticker data later, so its history is read only once
        // getStickerData is non-null.
        StickerModel history = ReflectionHelpers.getField(ReflectionHelpers.getField(reopened.get(), "effectBottomView"), "mStickerModel");
        assertTrue(StubServerRule.await(() -> history.getStickerData() != null));
        assertEquals("102", history.getTypeData(Constants.TYPE_HISTORY).get(0).getId());
        reopened.pause().stop().destroy();
    }

    @Test
    public void aFailedBindIsAskedAgainOnTheNextScan() throws Exception {
        ActivityController<CameraActivity> controller = QrScanTest.startCamera(new Intent());
        CameraActivity camera = controller.get();
        String code = "{\"type\":\"studio\",\"id\":\"dev-1\"}";
        QrScanTest.scanResult(camera, Activity.RESULT_OK, code);   // the studio shows nothing on dev-1 yet
        // A scan while dev-1 shows nothing fails the bind with the bind_fail toast.
        assertTrue(StubServerRule.await(() -> camera.getString(R.string.bind_fail).equals(ShadowToast.getTextOfLatestToast())));
        studio("101");
        // The same code scanned again after the studio shows 101 now binds, so one failure does
        // not block the next attempt.
        QrScanTest.scanResult(camera, Activity.RESULT_OK, code);
        assertTrue(StubServerRule.await(() -> String.valueOf(QrScanTest.sticker(camera)).contains("studio_101_")));
        controller.pause().stop().destroy();
    }

    @Test
    public void anEditedStudioEffectUpdatesItsOwnHistoryRow() throws Exception {
        for (String id : new String[]{"101", "102"}) {   // 102 applied last: it heads the history
            // Seeds the history table directly, with download URLs and /earlier/ unzip paths.
            StudioEffect earlier = new StudioEffect();
            earlier.setId(id);
            earlier.setName("Earlier " + id);
            UrlModel url = new UrlModel();
            url.setUrlList(Collections.singletonList(server.url("/effect/api/download/" + id + ".zip")));
            earlier.setFileUrl(url);
            earlier.setIconUrl(url);
            earlier.setUnzipPath("/earlier/" + id);
            // The updated_at values are about a second old plus the id; for example, 102 gets now
            // - 1000 + 102, one millisecond newer than 101.
            earlier.setUpdated_at(String.valueOf(System.currentTimeMillis() - 1000 + Integer.parseInt(id)));
            StudioDBUtils.insert(earlier);
        }
        studio("101");
        ActivityController<CameraActivity> controller = QrScanTest.startCamera(new Intent());
        CameraActivity camera = controller.get();
        EffectBottomView panel = ReflectionHelpers.getField(camera, "effectBottomView");
        // The panel's sticker data must be loaded before the scan, so the seeded rows are already
        // in the history tab.
        assertTrue(StubServerRule.await(() -> ((StickerModel) ReflectionHelpers.getField(panel, "mStickerModel"))
                .getStickerData() != null));
        QrScanTest.scanResult(camera, Activity.RESULT_OK, "{\"type\":\"studio\",\"id\":\"dev-1\"}");
        assertTrue(StubServerRule.await(() -> String.valueOf(QrScanTest.sticker(camera)).contains("studio_101_")));
        String applied = QrScanTest.sticker(camera);
        studio("101");
        // A second post of 101 counts as an edit and is awaited as a new unzip path.
        assertTrue(StubServerRule.await(() -> !applied.equals(QrScanTest.sticker(camera))));

        List<StickerAdapter> pages = ReflectionHelpers.getField(panel, "adapters");
        StickerModel tabs = ReflectionHelpers.getField(panel, "mStickerModel");
        List<Effect> history = pages.get(tabs.getTypes().indexOf(Constants.TYPE_HISTORY)).getListData();
        // 102 stays first, and the row at index 1 keeps 101's id with the newly applied path, so
        // the edit updated 101's own row.
        assertEquals("/earlier/102", history.get(0).getUnzipPath());
        assertEquals("101", history.get(1).getId());
        assertEquals(QrScanTest.sticker(camera), history.get(1).getUnzipPath());
        controller.pause().stop().destroy();
    }
}
