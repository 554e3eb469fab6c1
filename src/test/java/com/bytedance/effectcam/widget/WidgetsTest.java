package com.bytedance.effectcam.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bytedance.effectcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The camera screen's widgets on the input that they are built to take. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static MotionEvent twoFingers(int action) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        coords[1].x = 100;
        return MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void secondFingerDownAndUpReachTheGestureListener() {
        ARGestureLayout layout = new ARGestureLayout(activity);
        List<String> calls = new ArrayList<>();
        layout.setOnGestureListener((ARGestureLayout.OnGestureListener) Proxy.newProxyInstance(
                ARGestureLayout.OnGestureListener.class.getClassLoader(), new Class<?>[]{ARGestureLayout.OnGestureListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        layout.onTouch(layout, twoFingers(MotionEvent.ACTION_POINTER_DOWN));
        layout.onTouch(layout, twoFingers(MotionEvent.ACTION_POINTER_UP));
        assertEquals(Arrays.asList("onPointerDown", "onPointerUp"), calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressCircleMadeInCodeDrawsItsRing() {
        CircleProgressView circle = new CircleProgressView(activity);
        circle.layout(0, 0, 80, 80);
        Bitmap shot = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(shot));
        assertEquals(Color.WHITE, shot.getPixel(40, 40));
    }

    @Test
    public void settlingWithNoItemFullyShownSelectsNothing() {
        RecyclerViewPager pager = new RecyclerViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rvp_itemWidth, "80dp").build());
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        pager.smoothScrollBy(100, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, pager.getScrollState());
    }

    @Test
    public void topCropScalesToTheNewFrameAtTheFirstLayout() {
        TopCropImageView image = new TopCropImageView(activity);
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        image.layout(0, 0, 50, 50);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(50f / image.getDrawable().getIntrinsicHeight(), values[Matrix.MSCALE_X], 1e-6f);
    }

    @Test
    public void divideWindowKeepsTheLayoutFlagsForItsSize() {
        new DivideSelectWindow(activity).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(0);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, popup.getHeight());
    }
}
