/*
 * Opens the country list the way the login screen asks for it, by taking the activity-for-result
 * that a click on the country code started, then works it as a user would. A touch on the side bar
 * scrolls to a letter, a search narrows the list to one row, and a click on that row sets an OK
 * result. That result is handed back to the login activity, whose country code view must then show
 * the picked country's code.
 */
package com.bytedance.effectcam.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The country list from assets/code.json, opened from the login screen, as a user picks a country.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryListActivityTest {

    @Test
    public void sideBarJumpsAndSearchedCountryGoesBackToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_country_code).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, request.intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_contacts);
        // Four pinned rows plus thirteen countries make seventeen adapter items before any search.
        assertEquals(4 + 13, rv.getAdapter().getItemCount());

        // "J" is the 11th letter of the bar ("#", "A", ...): Japan follows the 4 pinned and 6 other rows.
        View bar = list.findViewById(R.id.side_bar);
        // The bar is split into 27 equal bands, and 10.5 aims at the middle of the band with index
        // 10. For example, a 540 px bar gives 540 × 10.5 / 27 = 210, which falls inside that
        // band's 200 to 220 px range.
        float y = bar.getHeight() * 10.5f / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The scroll caused by the touch is only applied once the main looper runs.
        ShadowLooper.idleMainLooper();
        // findFirstVisibleItemPosition is zero-based, so 10 means the eleventh row is at the top.
        assertEquals(10, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        ((TextView) list.findViewById(R.id.search_edit)).setText("Japan");
        list.findViewById(R.id.search_send).performClick();
        ShadowLooper.idleMainLooper();
        // After the search only one row is left, so adapter position 0 is the match.
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Robolectric does not deliver results between activities on its own, so the list's result
        // intent is passed to login along with the original request.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("+81", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
    }
}
