/*
 * Pages through a fixed list of prebuilt views in a ViewPager. Each page object is the view
 * itself: it is added to the container when instantiated and removed when destroyed, so
 * isViewFromObject compares by identity.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EffectViewPagerAdapter extends PagerAdapter {

    private List<View> contentViews;

    public EffectViewPagerAdapter(List<View> contentViews) {
        this.contentViews = contentViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        Log.d("lqy", "destroyItem: " + position);
        // The bounds check skips removal when the list has shrunk below the destroyed position,
        // instead of throwing.
        if (position < contentViews.size()) {
            container.removeView(contentViews.get(position));
        }
    }

    @Override
    public int getCount() {
        return contentViews.isEmpty() ? 0 : contentViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("lqy", "instantiateItem: " + position);
        View tempView = contentViews.get(position);
        container.addView(tempView);
        return tempView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
