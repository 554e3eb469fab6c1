/*
 * Shows a list of DivideModel items in which exactly one position counts as selected and draws its
 * selected image, while every other row draws its unselected image. The selected index is kept in
 * the adapter. When it changes, both the old and the new positions are handed to refresh so that
 * onBind can run again and choose the matching image for each row.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.BaseRecyclerAdapter;
import com.bytedance.effectcam.model.DivideModel;

public class DivideSelectAdapter extends BaseRecyclerAdapter<DivideModel> {
    /**
     * Starts at 0, so the first item shows its selected image until another position is chosen.
     */
    private int mCurrentSelectPosition = 0;

    public DivideSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder<DivideModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_divide_select, parent, false));
    }

    public void setCurrentSelectPosition(int position) {
        // Setting the same position again does nothing. Otherwise both the previous position and
        // the new one are refreshed, and no other row is touched.
        if (mCurrentSelectPosition != position) {
            int lastPosition = mCurrentSelectPosition;
            mCurrentSelectPosition = position;
            refresh(lastPosition);
            refresh(position);
        }
    }

    class ItemViewHolder extends BaseRecyclerAdapter.ViewHolder<DivideModel> {

        ImageView itemImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onInitView(View rootView) {
            itemImg = (ImageView) rootView.findViewById(R.id.img_item);
        }

        @Override
        public void onBind(DivideModel model, final int position) {
            int imageRes;
            // The image is chosen when the row is bound, so a row's look follows
            // mCurrentSelectPosition only after it is bound again.
            if (mCurrentSelectPosition == position) {
                imageRes = model.getSelect();
            } else {
                imageRes = model.getUnselect();
            }
            Glide.with(context).load(imageRes).into(itemImg);
        }
    }
}
