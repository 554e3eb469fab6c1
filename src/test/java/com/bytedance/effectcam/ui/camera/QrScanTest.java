/*
 * Drives the QR scan path into CameraActivity under Robolectric with native graphics, so real
 * bitmaps can be drawn, saved and decoded. setUp registers the Images provider on the MediaStore
 * authority. It answers every query with one row pointing at the static qrImage, which
 * scanFromGallery writes before clicking through CaptureActivity and the picker. Robolectric
 * records started activities instead of running them, so every result is handed back by hand with
 * receiveResult. The static helpers startCamera, sticker, scanResult and scanFromGallery are
 * shared with the other camera tests; sticker tells which effect was applied by reading the
 * recorder's sticker path. The tests cover effect URLs, short links, invalid content, a cancelled
 * scan, and links that a React Native page opens.
 */
package com.bytedance.effectcam.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.reactnative.ReactCommonClientImpl;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * QR scan to effect: img_qr opens CaptureActivity, its gallery button the picker over the
 * MediaStore images, the picked image is scanned and its text goes back to CameraActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Written by scanFromGallery and read by Images.query, so it must be set before the picker
     * queries; it is static because Robolectric creates the provider from its class.
     */
    static File qrImage;

    /** The MediaStore images: the one QR image of the test. */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, so one row fits whatever the picker asks
            // for: DATA gets the QR file's path, MIME_TYPE gets image/png, and every other column
            // gets 1L.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? qrImage.getPath()
                        : MediaStore.Images.Media.MIME_TYPE.equals(projection[i]) ? "image/png" : 1L;
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Returning true from onCreate reports the provider as loaded; the write methods do
         * nothing because the tests only query.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers Images under the MediaStore authority, so the picker's media queries reach
        // this provider.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    /**
     * Returns the activity itself rather than its controller, for tests that need neither extras
     * nor lifecycle control.
     */
    static CameraActivity startCamera() {
        return startCamera(new Intent()).get();
    }

    /** The camera started with the intent's extras; run down at the end of the test. */
    static ActivityController<CameraActivity> startCamera(Intent extras) {
        // isPause is static: a camera of an earlier test that was never paused would keep this one from resuming
        ReflectionHelpers.setStaticField(CameraActivity.class, "isPause", true);
        // The extras are copied onto an explicit intent for CameraActivity; setup() then drives
        // create, start, post-create, resume and visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtras(extras);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup();
    }

    /** The surface's recorder stand-in keeps the sticker path it was given. */
    static String sticker(CameraActivity camera) {
        // Both fields are private, so they are read reflectively; the tests expect null while no
        // sticker has been applied.
        Object surface = ReflectionHelpers.getField(camera, "surfaceView");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(surface, "recorder"), "sticker");
    }

    /** Scans a QR image of the text from the gallery, as a user would, and hands the result back. */
    static void scanFromGallery(CameraActivity camera, String text) throws Exception {
        // Encodes the text as a 300 by 300 matrix; each set bit becomes an opaque black pixel and
        // each clear bit an opaque white one, which gives a plain QR image the scanner can decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // The file goes into the camera's files directory and is published through qrImage for the
        // Images provider.
        qrImage = new File(camera.getFilesDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qrImage)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The click only records the start of CaptureActivity, so the capture is built by hand
        // from the recorded intent.
        camera.findViewById(R.id.img_qr).performClick();
        Intent captureIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, captureIntent).setup();
        capture.get().findViewById(R.id.ivGallery).performClick();
        Intent pickIntent = shadowOf(capture.get()).getNextStartedActivityForResult().intent;
        // The picker's content root holds a GridView as its first child; clicking position 0 picks
        // the single image the provider returns.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pickIntent).setup().get();
        ((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 0, 0);
        // The pick must finish the picker at once, otherwise it would have no result code or
        // intent to forward.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to CaptureActivity as the system would, then waits until
        // the capture has decoded the image and finished.
        shadowOf(capture.get()).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(StubServerRule.await(() -> capture.get().isFinishing()));
        // Same handoff one level up: the capture's result reaches the camera's onActivityResult
        // for the request its click started.
        shadowOf(camera).receiveResult(captureIntent, shadowOf(capture.get()).getResultCode(),
                shadowOf(capture.get()).getResultIntent());
    }

    /** Hands a scan's answer back to the camera, as CaptureActivity does. */
    static void scanResult(CameraActivity camera, int resultCode, String text) {
        // CaptureActivity is skipped; the click only obtains the intent the camera started, whose
        // request code receiveResult matches.
        camera.findViewById(R.id.img_qr).performClick();
        Intent captureIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(captureIntent, resultCode, new Intent().putExtra(CaptureActivity.RESULT, text));
    }

    @Test
    public void galleryQrImageWithEffectUrlAppliesThatEffect() throws Exception {
        CameraActivity camera = startCamera();
        // object_id=103 should lead to a sticker path containing studio_103_ that is an unzipped
        // folder holding config.json.
        scanFromGallery(camera, server.url("/effect?object_id=103"));
        assertTrue(StubServerRule.await(() -> sticker(camera) != null));
        assertTrue(sticker(camera).contains("studio_103_"));
        assertTrue(new File(sticker(camera), "config.json").isFile());
    }

    @Test
    public void shortLinkIsResolvedByItsRedirect() throws Exception {
        CameraActivity camera = startCamera();
        // /s/102 names no effect itself; the camera must follow the server's redirect to reach
        // effect 102.
        scanResult(camera, Activity.RESULT_OK, server.url("/s/102"));
        assertTrue(StubServerRule.await(() -> sticker(camera) != null));
        assertTrue(sticker(camera).contains("studio_102_"));
    }

    @Test
    public void anyOtherContentOrCancelShowsInvalidCode() throws Exception {
        CameraActivity camera = startCamera();
        String invalid = camera.getString(R.string.invalid_qr_code);
        // Three failures in turn: text that is no URL, an effect URL with id instead of object_id,
        // and a cancelled scan.
        scanResult(camera, Activity.RESULT_OK, "hello");
        assertTrue(StubServerRule.await(() -> invalid.equals(ShadowToast.getTextOfLatestToast())));
        // Resetting between cases keeps each await from matching the toast of the case before.
        ShadowToast.reset();
        scanResult(camera, Activity.RESULT_OK, server.url("/effect?id=103"));
        assertTrue(StubServerRule.await(() -> invalid.equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        scanResult(camera, Activity.RESULT_CANCELED, null);
        // The cancelled case is checked without waiting, so its toast is expected as soon as the
        // result is received.
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // None of the three cases applies a sticker.
        assertEquals(null, sticker(camera));
    }

    /** The camera as the system starts it for a link that a page opens through the bridge. */
    private static ActivityController<CameraActivity> openFromPage(RNActivity page, String link) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));   // openSchema lets one link through a second
        // openSchema reports whether it let the link through; the started intent must then resolve
        // to CameraActivity through the package manager, since it is not aimed at a component.
        assertTrue(ReactCommonClientImpl.getInstance().openSchema(page.getReactId(), link));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // Reset for the same static isPause reason as in startCamera.
        ReflectionHelpers.setStaticField(CameraActivity.class, "isPause", true);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup();
    }

    /**
     * Builds one list entry as JSON; for example, item("101") gives appEffectId 101, uuid u101 and
     * empty music and icon URLs.
     */
    private static String item(String id) {
        return "{\"appEffectId\":\"" + id + "\",\"uuid\":\"u" + id + "\",\"musicUrl\":\"\",\"iconUrl\":\"\"}";
    }

    @Test
    public void aPageOpensTheCameraOnAnEffectOrOnAListOfEffects() throws Exception {
        RNActivity page = Robolectric.buildActivity(RNActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("effectcam://reactnative?module_name=ListScene"))).setup().get();
        // A single effect given by uuid and appEffectId must be applied, and its designer shown
        // with it.
        ActivityController<CameraActivity> one = openFromPage(page, "effectcam://camera?uuid=u103&appEffectId=103");
        assertTrue(StubServerRule.await(() -> String.valueOf(sticker(one.get())).contains("studio_103_")
                && one.get().findViewById(R.id.tv_author_name) != null));   // its designer shows too
        // Each camera is run down before the next one opens.
        one.pause().stop().destroy();

        // The list is URL-encoded JSON of two entries; index=1 selects the second, so effect 102
        // is applied first.
        ActivityController<CameraActivity> listed = openFromPage(page,
                "effectcam://camera?list=" + Uri.encode("[" + item("101") + "," + item("102") + "]") + "&index=1");
        CameraActivity camera = listed.get();
        assertTrue(StubServerRule.await(() -> String.valueOf(sticker(camera)).contains("studio_102_")));
        RecyclerView stickers = camera.findViewById(R.id.rv_stickers);
        // Scrolling back by one item's width moves the selection from 102 to 101.
        stickers.smoothScrollBy(-camera.getResources().getDimensionPixelOffset(R.dimen.sticker_item_layout_size), 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the swipe settles on the first
        assertTrue(StubServerRule.await(() -> String.valueOf(sticker(camera)).contains("studio_101_")));
        listed.pause().stop().destroy();
    }

    @Test
    public void aListedEffectWithoutMusicStopsTheMusicOfTheOneBefore() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // any file the server serves stands for the music
        String withMusic = item("101").replace("\"musicUrl\":\"\"",
                "\"musicUrl\":\"" + server.url("/effect/api/download/201.zip") + "\"");
        // The first entry gets the served music URL and the second keeps an empty one; index 0
        // starts on the entry with music.
        ActivityController<CameraActivity> listed = startCamera(new Intent()
                .putExtra("list", "[" + withMusic + "," + item("102") + "]").putExtra("index", "0"));
        CameraActivity camera = listed.get();
        Object music = ReflectionHelpers.getField(camera, "musicManager");
        assertTrue(StubServerRule.await(() -> ReflectionHelpers.getField(music, "mPlayer") != null));
        RecyclerView stickers = camera.findViewById(R.id.rv_stickers);
        // Scrolling forward by one item's width selects 102, which has no music.
        stickers.smoothScrollBy(camera.getResources().getDimensionPixelOffset(R.dimen.sticker_item_layout_size), 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the swipe settles on the second
        assertTrue(StubServerRule.await(() -> String.valueOf(sticker(camera)).contains("studio_102_")));
        // The player field itself is cleared, not merely paused, when the new effect has no music.
        assertNull(ReflectionHelpers.getField(music, "mPlayer"));
        listed.pause().stop().destroy();
    }
}
