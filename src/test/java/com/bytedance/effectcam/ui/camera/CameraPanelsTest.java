/*
 * Robolectric tests exercise the camera screen's sticker and beauty popups and the touch gestures
 * on its preview, with the stub server supplying effects and filters. start grants the three
 * permissions, fully sets up a CameraActivity and records its controller so tearDown can destroy
 * it. field reads private fields up the class chain. recorder uses it to reach fields of the
 * recorder held by the activity's surfaceView, which is where each test checks what a panel or
 * gesture changed. Panels are the latest popup window's content. Lists are measured and laid out
 * by hand so that RecyclerView binds rows before a view holder is fetched. StubServerRule.await
 * polls for downloads and server data that arrive asynchronously.
 */
package com.bytedance.effectcam.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.db.ScanEffectDBHelper;
import com.bytedance.effectcam.model.greendao.ScanEffectDao;
import com.bytedance.effectcam.model.greendao.FaceInfo;
import com.bytedance.effectcam.ui.camera.adapter.FilterAdapter;
import com.bytedance.effectcam.ui.camera.adapter.StickerAdapter;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.StudioDBUtils;
import com.ss.android.medialib.EffectTouchHandler;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The camera screen's sticker and beauty panels and its preview gestures, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {
    @Rule public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraActivity activity;
    /**
     * Every controller from start or startCamera goes here so tearDown can destroy it. A test that
     * destroys one itself removes it first.
     */
    private final List<ActivityController<CameraActivity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<CameraActivity> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Searches o's class, then each superclass in turn. The first class that declares the name
     * wins, so a subclass field hides a superclass field of the same name.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // Only after Object, whose superclass is null, has been searched is the
                // NoSuchFieldException rethrown; otherwise the loop moves up one class.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    private ActivityController<CameraActivity> start() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class)).setup();
        activity = c.get();
        started.add(c);
        return c;
    }

    private Object recorder(String name) throws Exception {
        // Follows activity.surfaceView.recorder and then reads the named field on the recorder.
        return field(field(field(activity, "surfaceView"), "recorder"), name);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lays the view out on a phone-sized screen, so that lists bind their rows. */
    private static void layout(View v) {
        // The width is exactly 1080 and the height at most 1600; layout then uses whatever height
        // the view measured.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    private static void tap(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, which is why
        // the list is laid out first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private View openPanel(int button) {
        activity.findViewById(button).performClick();
        // The click is expected to have shown a popup; its content view is the panel.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Opens the sticker panel, waits for the server's tabs and taps a sticker of a tab. */
    private View tapSticker(int tab, int position) throws Exception {
        View panel = openPanel(R.id.ll_effect);
        RecyclerView types = panel.findViewById(R.id.rec_sticker_type);
        // The sticker panel is ready once the server's four tabs have arrived.
        assertTrue(StubServerRule.await(() -> types.getAdapter().getItemCount() == 4));
        tap(types, tab);
        ViewPager pager = panel.findViewById(R.id.vp_sticker);
        // The pager adapter's private contentViews list holds one RecyclerView per tab, in tab
        // order.
        List<?> pages = (List<?>) field(pager.getAdapter(), "contentViews");
        tap((RecyclerView) pages.get(tab), position);
        return panel;
    }

    private void touch(int action, float... xy) {
        // xy holds x, y pairs, one pair per pointer: four floats give two pointers, with ids 0 and
        // 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointer arrays, the arguments are metaState 0, buttonState 0, x and y
        // precision 1, then deviceId, edgeFlags, source and flags all 0.
        activity.findViewById(R.id.fl_ar).dispatchTouchEvent(MotionEvent.obtain(now, now, action, n,
                props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The 10 ms idle runs whatever the gesture posted before the next event or assertion.
        idle(10);
    }

    private Object awaitRecorder(String name) throws Exception {
        assertTrue(StubServerRule.await(() -> {
            try {
                return recorder(name) != null;
            } catch (Exception e) {
                // The await lambda cannot throw checked exceptions, so a reflection failure is
                // wrapped to fail the test.
                throw new AssertionError(e);
            }
        }));
        return recorder(name);
    }

    @Test
    public void stickerPanelShowsTabsDownloadsAppliesAndClearsASticker() throws Exception {
        // A StudioEffect is saved in both the scan database and the studio database, with file and
        // icon URLs pointing at the stub server's download. This is done before start so the panel
        // lists it.
        StudioEffect seen = new StudioEffect();
        seen.setId("990");
        seen.setName("Seen");
        UrlModel url = new UrlModel();
        url.setUrlList(Collections.singletonList(server.url("/effect/api/download/101.zip")));
        seen.setFileUrl(url);
        seen.setIconUrl(url);
        seen.setUpdated_at(String.valueOf(System.currentTimeMillis()));
        ScanEffectDBHelper.getInstance().save(seen);
        StudioDBUtils.insert(seen);
        start();

        // Taps the first sticker of tab 1, which downloads and applies it.
        View panel = tapSticker(1, 0);
        List<?> pages = (List<?>) field(((ViewPager) panel.findViewById(R.id.vp_sticker)).getAdapter(), "contentViews");
        // The saved effect heads tab 0 and tab 3.
        assertEquals("990", ((StickerAdapter) ((RecyclerView) pages.get(0)).getAdapter()).getItem(0).getId());
        assertEquals("990", ((StickerAdapter) ((RecyclerView) pages.get(3)).getAdapter()).getItem(0).getId());
        // The recorder's sticker is a folder holding config.json once the download has been
        // unpacked.
        assertTrue(new File((String) awaitRecorder("sticker"), "config.json").isFile());
        TextView hint = activity.findViewById(R.id.txt_hint);
        assertEquals("Open your mouth", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The sticker's hint is visible at first and hidden again within 5 s.
        idle(5000);
        assertEquals(View.GONE, hint.getVisibility());

        // The clear button takes the sticker off the recorder, leaving the field null.
        panel.findViewById(R.id.img_clear).performClick();
        idle(10);
        assertNull(recorder("sticker"));
        // the scan tab's row was saved before its download filled a folder: the first tap applies it
        tap(panel.findViewById(R.id.rec_sticker_type), 0);
        tap((RecyclerView) pages.get(0), 0);
        assertTrue(new File((String) awaitRecorder("sticker"), "config.json").isFile());
    }

    @Test
    public void filterAndSlidersReachTheRecorderAndAreRestoredOnReopen() throws Exception {
        ActivityController<CameraActivity> first = start();
        View panel = openPanel(R.id.ll_beauty);
        RecyclerView filters = panel.findViewById(R.id.rec_filter);
        // The beauty panel lists three filters from the server. Row 1 is tapped, and the test
        // waits until it is the feature helper's current filter and its unzip folder exists.
        assertTrue(StubServerRule.await(() -> filters.getAdapter().getItemCount() == 3));
        tap(filters, 1);
        Effect warm = ((FilterAdapter) filters.getAdapter()).getItem(1);
        assertTrue(StubServerRule.await(() -> warm.getUnzipPath().equals(activity.getFeatureHelper()
                .getFilterModel().getCurrentFilter()) && new File(warm.getUnzipPath()).isDirectory()));
        assertEquals(warm.getUnzipPath(), awaitRecorder("filter"));
        TextView name = activity.findViewById(R.id.filter_name);
        assertEquals("Warm", name.getText().toString());
        // The filter name label hides itself within 3 s.
        idle(3000);
        assertEquals(View.GONE, name.getVisibility());

        ((SeekBar) panel.findViewById(R.id.sb_beauty)).setProgress(80);
        ((SeekBar) panel.findViewById(R.id.sb_big_eyes)).setProgress(20);
        // Slider progress reaches the recorder divided by 100: 80 becomes 0.8 for white and 20
        // becomes 0.2 for eyes.
        idle(10);
        assertEquals(0.8f, (float) recorder("white"), 1e-6f);
        assertEquals(0.2f, (float) recorder("eyes"), 1e-6f);

        // Removed from started so tearDown does not destroy it twice. The next activity must read
        // the saved values back into both the recorder and the slider.
        started.remove(first);
        first.pause().stop().destroy();
        start();
        idle(10);
        assertEquals(0.8f, (float) recorder("white"), 1e-6f);
        assertEquals(0.2f, (float) recorder("eyes"), 1e-6f);
        assertEquals(80, ((SeekBar) openPanel(R.id.ll_beauty).findViewById(R.id.sb_beauty)).getProgress());
    }

    @Test
    public void resetAsksUntilToldNotToAndRestoresTheDefaults() throws Exception {
        start();
        View panel = openPanel(R.id.ll_beauty);
        SeekBar white = panel.findViewById(R.id.sb_beauty);
        // The default progress, which reset must bring back.
        int initial = white.getProgress();
        white.setProgress(90);
        // Reset asks first: the dialog shows and the slider keeps 90 until it is confirmed.
        panel.findViewById(R.id.txt_beauty_reset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(90, white.getProgress());
        // Ticking the dialog's checkbox before confirming stops later resets from asking.
        find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(initial, white.getProgress());
        // The restored default reaches the recorder scaled by 1/100, like any slider move.
        assertEquals(initial / 100f, (float) recorder("white"), 1e-6f);

        white.setProgress(90);
        panel.findViewById(R.id.txt_beauty_reset).performClick();
        // No new dialog appears this time, so the latest dialog is still the old one, and the
        // defaults are restored at once.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(initial, white.getProgress());
    }

    /**
     * Depth-first, in preorder: returns v itself or the first matching descendant, or null when
     * none matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void swipeAcrossThePreviewSwitchesToTheNextFilter() throws Exception {
        start();
        List<Effect> filters = activity.getFeatureHelper().getFilterModel().getData();
        assertTrue(StubServerRule.await(() -> filters.size() == 3));
        // The swipe runs left to right across the preview at y 200, from 5% to 95% of its width,
        // and should select the filter at index 1.
        float w = activity.findViewById(R.id.fl_ar).getWidth();
        touch(MotionEvent.ACTION_DOWN, w * 0.05f, 200);
        touch(MotionEvent.ACTION_MOVE, w * 0.5f, 200);
        touch(MotionEvent.ACTION_MOVE, w * 0.95f, 200);
        touch(MotionEvent.ACTION_UP, w * 0.95f, 200);
        assertEquals(filters.get(1).getUnzipPath(), awaitRecorder("filter"));
    }

    @Test
    public void arGesturesOnAStickerReachTheRecorder() throws Exception {
        start();
        tapSticker(1, 0);
        awaitRecorder("sticker");
        // A tap at x 100 reaches the recorder as x divided by the surface width; on a 1080-wide
        // view that is about 0.0926.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_UP, 100, 200);
        idle(400);
        assertEquals(100f / ((View) field(activity, "surfaceView")).getWidth(), (float) recorder("touchX"), 1e-5f);

        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // The second pointer goes down at index 1, with the index shifted into the action. The two
        // pointers span (200, 0), an angle of 0°.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 300, 200);
        // The span becomes (400, 400), at 45°, so the rotation is 45°. Its length is about 565.7.
        touch(MotionEvent.ACTION_MOVE, 0, 100, 400, 500);
        assertEquals(45f, (float) recorder("rotation"), 0.5f);
        // The span (600, 600) has length about 848.5, and 848.5 / 565.7 gives a scale of 1.5 from
        // the previous move.
        touch(MotionEvent.ACTION_MOVE, -100, 0, 500, 600);
        assertEquals(1.5f, (float) recorder("scale"), 0.01f);
    }

    @Test
    public void touchGesStickerHandsTouchesToTheEffect() throws Exception {
        start();
        // The second sticker of tab 1 hands raw touches to the effect: down, move and up each add
        // one event to EffectTouchHandler.
        tapSticker(1, 1);
        awaitRecorder("sticker");
        int before = EffectTouchHandler.getInstance().getEvents().size();
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 160, 280);
        touch(MotionEvent.ACTION_UP, 160, 280);
        List<float[]> events = EffectTouchHandler.getInstance().getEvents();
        assertEquals(before + 3, events.size());
        assertEquals(2f, events.get(events.size() - 1)[0], 0f);
    }

    @Test
    public void photoFaceStickerOffersTheSavedFaces() throws Exception {
        // A saved 8×8 PNG face is stored in the database before start, so the tab 2 sticker's
        // popup offers exactly one face.
        File face = new File(app.getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((EffectApplication) app).getDaosession().getFaceInfoDao().insert(new FaceInfo(null, face.getPath(), 1L));
        start();
        tapSticker(2, 0);
        awaitRecorder("sticker");
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(1, ((RecyclerView) menu.getContentView()).getAdapter().getItemCount());
    }

    @Test
    public void aStickerChosenWhileTheLinksMusicDownloadsKeepsThatMusicOff() throws Exception {
        // The latch holds the music response until the sticker has been applied. Port 0 lets the
        // system pick a free port.
        CountDownLatch chosen = new CountDownLatch(1);
        HttpServer music = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        music.createContext("/", ex -> {
            try {
                chosen.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write(new byte[4]);
            ex.close();
        });
        music.start();
        // A name unique to this run keeps a file from an earlier run from satisfying the wait
        // below.
        String name = "music" + System.nanoTime() + ".mp3";
        ActivityController<CameraActivity> c = QrScanTest.startCamera(new Intent().putExtra("musicUrl",
                "http://127.0.0.1:" + music.getAddress().getPort() + "/" + name));
        started.add(c);
        activity = c.get();
        tapSticker(1, 0);
        awaitRecorder("sticker");
        chosen.countDown();   // the music arrives after the sticker, which has none
        // Once the music file is on disk, the activity must not have taken it up: musicPath and
        // the player both stay null.
        assertTrue(StubServerRule.await(() -> new File(FileUtils.DOWNLOAD_FILE_DIR, name).isFile()));
        idle(10);
        music.stop(0);
        assertNull(field(activity, "musicPath"));
        assertNull(field(field(activity, "musicManager"), "mPlayer"));
    }

    @Test
    public void aStickerWithAnIconShowsItInARowThatShowedANameOnly() throws Exception {
        ((ScanEffectDao) field(ScanEffectDBHelper.getInstance(), "mDao")).deleteAll();
        StudioEffect named = new StudioEffect();
        named.setId("991");
        named.setName("Named");
        named.setFileUrl(new UrlModel());
        named.setIconUrl(new UrlModel());
        ScanEffectDBHelper.getInstance().save(named);
        start();
        View panel = openPanel(R.id.ll_effect);
        RecyclerView types = panel.findViewById(R.id.rec_sticker_type);
        assertTrue(StubServerRule.await(() -> types.getAdapter().getItemCount() == 4));
        RecyclerView scanned = (RecyclerView) ((List<?>) field(((ViewPager) panel.findViewById(R.id.vp_sticker))
                .getAdapter(), "contentViews")).get(0);
        layout(scanned);
        View row = scanned.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.img_item_sticker).getVisibility());

        // A scan that resolves to object 101 adds a second row. The row at position 0 is then
        // bound again and shows its icon.
        QrScanTest.scanResult(activity, Activity.RESULT_OK, server.url("/effect?object_id=101"));
        assertTrue(StubServerRule.await(() -> scanned.getAdapter().getItemCount() == 2));
        layout(scanned);
        row = scanned.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_item_sticker).getVisibility());
    }
}
