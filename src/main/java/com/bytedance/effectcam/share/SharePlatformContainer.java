/*
 * Builds the bottom share panel and turns its clicks into Rx streams. createSharePlatformContainer
 * inflates the layout, adds one item view per platform, and wires clicks to two PublishSubjects;
 * callers subscribe to these to learn which platform, or cancel, was tapped. The platform list is
 * either passed to the constructor or built lazily on first use, chosen by whether the build is
 * global. The lazy lists are created with mContext, which createSharePlatformContainer sets before
 * asking for them.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.product.AppVersionController;
import com.bytedance.effectcam.reactivex.Irrelevant;

public final class SharePlatformContainer {

    Context mContext;
    /**
     * A PublishSubject keeps no history, so a click emitted before a subscriber arrives is not
     * replayed to it.
     */
    PublishSubject<ISharePlatform> mSharePlatformClickSubject = PublishSubject.create();
    PublishSubject<Irrelevant> mOnCancelClickSubject = PublishSubject.create();

    ISharePlatform[] mSharePlatforms;

    /**
     * A null list makes getSharePlatforms build the default list on its first call.
     */
    public SharePlatformContainer() {
        this(null);
    }

    public SharePlatformContainer(ISharePlatform[] sharePlatforms) {
        mSharePlatforms = sharePlatforms;
    }

    /**
     * Local save, Weixin chat and Weixin timeline, in that display order.
     */
    private ISharePlatform[] generateDefaultPlatforms() {
        return new ISharePlatform[]{
                SharePlatformFactory.productPlatform(mContext, SharePlatformFactory.LOCAL),
                SharePlatformFactory.productPlatform(mContext, SharePlatformFactory.WX_SESSION),
                SharePlatformFactory.productPlatform(mContext, SharePlatformFactory.WX_TIMELINE)};
    }

    /**
     * Global builds offer local save only.
     */
    private ISharePlatform[] generateGlobalPlatforms() {
        return new ISharePlatform[]{
                SharePlatformFactory.productPlatform(mContext, SharePlatformFactory.LOCAL)};
    }

    public View createSharePlatformContainer(Context context) {
        mContext = context;
        // Inflated without a parent; the root's first child is cast to the LinearLayout that holds
        // the platform items.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_bottom_share, null);
        final LinearLayout platformList = (LinearLayout) container.getChildAt(0);
        for (final ISharePlatform platform : getSharePlatforms()) {
            View action = BaseSharePlatform.buildShareItemView(context, platform);
            platformList.addView(action);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is emitted only when the subject has observers.
                    if (mSharePlatformClickSubject.hasObservers()) {
                        mSharePlatformClickSubject.onNext(platform);
                    }
                }
            });
        }

        // The cancel action emits the shared Irrelevant instance, since only the fact of the tap
        // matters.
        TextView cancelAction = container.findViewById(R.id.cancel_action);
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelClickSubject.hasObservers()) {
                    mOnCancelClickSubject.onNext(Irrelevant.INSTANCE);
                }
            }
        });

        return container;
    }

    public Observable<ISharePlatform> getSharePlatformClickObservable() {
        return mSharePlatformClickSubject;
    }

    public PublishSubject<Irrelevant> getOnCancelClickSubject() {
        return mOnCancelClickSubject;
    }

    /**
     * Caches the chosen array in mSharePlatforms, so the global check runs at most once per
     * container and later calls return the same instances.
     */
    ISharePlatform[] getSharePlatforms() {
        if (mSharePlatforms != null) {
            return mSharePlatforms;
        }
        mSharePlatforms = AppVersionController.isGlobal() ? generateGlobalPlatforms() : generateDefaultPlatforms();
        return mSharePlatforms;
    }
}
