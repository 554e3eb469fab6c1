/*
 * Drives the like button and count label for one effect uuid. setup creates a LikeSynchronizer,
 * draws the given state, and observes sync events for the lifecycle owner; each event carrying
 * this uuid redraws through setupInternal. A click while logged out only asks the LoginHelper to
 * log in. A click while logged in logs an analytics event, posts a like or dislike whose result is
 * ignored, and publishes the toggled state and count through the synchronizer. The click handler
 * does not redraw the views itself, and refresh publishes through the same synchronizer, so setup
 * must run before either.
 */
package com.bytedance.effectcam.ui.camera;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Completable;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.network.RetrofitFactory;
import com.bytedance.effectcam.reactivex.Observers;
import com.bytedance.effectcam.ui.LikeChangeEvent;
import com.bytedance.effectcam.ui.LikeSynchronizer;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

public class LikeNumPresenter {
    ImageView mImageView;
    TextView mTextView;
    LikeService mLikeService;
    LifecycleOwner mLifecycleOwner;

    public LikeNumPresenter(LifecycleOwner lifecycleOwner, ImageView imageView, TextView textView) {
        this.mLifecycleOwner = lifecycleOwner;
        this.mImageView = imageView;
        this.mTextView = textView;
    }

    interface LoginHelper {

        boolean isLoggedIn();

        void login();
    }

    interface LikeService {
        int DISLIKE = 0;
        /**
         * Sent as the type form field of the like request.
         */
        int LIKE = 1;

        @FormUrlEncoded
        @POST("/api/effect/likeAction")
        Completable like(@Field("uuid") String uuid,
                                     @Field("type") int type);
    }

    /**
     * Re-run for every matching event and replaces the click listener, so the listener always
     * captures the latest liked flag and count. Example: liked false with 99 likes sends type LIKE
     * (1) and publishes liked true with 100.
     */
    private void setupInternal(String uuid, long likeNum, boolean liked, LoginHelper loginHelper, LikeSynchronizer likeSynchronizer) {
        mImageView.setImageResource(liked ? R.drawable.icon_home_like_after : R.drawable.icon_home_like_before);
        mTextView.setText(new LikeNumFormat().format(likeNum));
        mImageView.setOnClickListener(v -> {
            if (!loginHelper.isLoggedIn()) {
                loginHelper.login();
            } else {
                // 埋点上报
                AppBuryUtil.bury("click_camera_like_effect");

                int type = liked ? LikeService.DISLIKE : LikeService.LIKE;
                long newLikeNum = type == LikeService.DISLIKE ? likeNum - 1 : likeNum + 1;

                // The request's outcome is not checked; the published state changes whether or not
                // the server accepts it.
                requireLikeService().like(uuid, type).subscribe(Observers.doNothingCompletableObserver());

                likeSynchronizer.notifyNativeLikeEvent(uuid, type != LikeService.DISLIKE, newLikeNum);
            }
        });
    }

    private LikeSynchronizer mLikeSynchronizer;

    public void refresh(String uuid, boolean liked, long likeNum) {
        mLikeSynchronizer.notifyNativeLikeEvent(uuid, liked, likeNum);
    }

    public void setup(String uuid, long likeNum, boolean liked, LoginHelper loginHelper) {
        mLikeSynchronizer = LikeSynchronizer.create();

        setupInternal(uuid, likeNum, liked, loginHelper, mLikeSynchronizer);

        mLikeSynchronizer.observe(mLifecycleOwner, new Observer<List<LikeChangeEvent>>() {
            @Override
            public void onChanged(List<LikeChangeEvent> likeChangeEvents) {
                for (LikeChangeEvent event : likeChangeEvents) {
                    // Events for other uuids are skipped; when several match in one list, each
                    // redraws in turn and the last one decides what is shown.
                    if (uuid.equals(event.getUuid())) {
                        LikeNumPresenter.this.setupInternal(uuid, event.getLikeNum(), event.getLiked(), loginHelper, mLikeSynchronizer);
                    }
                }
            }
        });
    }

    /**
     * Creates the Retrofit service on the first click and reuses it afterwards.
     */
    LikeService requireLikeService() {
        if (mLikeService != null) {
            return mLikeService;
        } else {
            return mLikeService = RetrofitFactory.create().create(LikeService.class);
        }
    }
}
