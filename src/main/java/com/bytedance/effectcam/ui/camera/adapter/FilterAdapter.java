/*
 * Shows filter effects as rows with an icon and a name, and reserves row 0 as a "none" entry with
 * its own image and label. It keeps the positions of rows that are loading, which show a progress
 * bar, and one selected position. Each setter updates this state and calls notifyItemChanged on
 * the affected rows, so onBind redraws them from the state.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.BaseRecyclerAdapter;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;

public class FilterAdapter extends BaseRecyclerAdapter<Effect> {

    /**
     * Starts at 0, the "none" row, which onBind never draws selected.
     */
    private int currentSelectPosition = 0;

    /**
     * Always set to the same value as currentSelectPosition, so it names the row drawn selected
     * before the next change.
     */
    private int lastSelectPosition = 0;

    /**
     * Holds the positions of rows whose progress bar is shown, as boxed Integers. There are no
     * duplicates because setCurrentLoadPosition checks contains first.
     */
    private ArrayList<Integer> loadStatusList;

    public FilterAdapter(Context context) {
        super(context);
        loadStatusList = new ArrayList<>();
    }

    @Override
    public ViewHolder<Effect> onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return new ItemViewHolder(
                inflater.inflate(R.layout.item_filter,parent,false));
    }

    class ItemViewHolder extends ViewHolder<Effect> {

        ImageView filterImg;

        ProgressBar progress;

        TextView filterName;


        public ItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBind(Effect model, int position) {

            // Row 0 is never marked selected, even when it is the current selection.
            if (currentSelectPosition == position && position != 0) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }

            if (loadStatusList.contains(position)) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }

            // A null model, or an icon with no URLs, falls back to the default drawable; otherwise
            // the first URL is loaded.
            if (model == null || model.getIconUrl().getUrlList().isEmpty()) {
                Glide.with(context)
                        .load(R.drawable.ic_default_img)
                        .into(filterImg);
            } else {
                Glide.with(context)
                        .load(model.getIconUrl().getUrlList().get(0))
                        .into(filterImg);
            }

            // The first item is the "none" entry
            if (position == 0){
                 // This load is started after the icon load above into the same view, so Glide
                 // replaces that request and row 0 shows the "none" image.
                 Glide.with(context)
                        .load(R.mipmap.invalid_name)
                        .into(filterImg);
                 filterName.setText(R.string.txt_none);

            } else {
                filterName.setText(model.getName());

            }
        }

        @Override
        protected void onInitView(View view) {
            filterImg = view.findViewById(R.id.img_item_filter);

            progress = view.findViewById(R.id.progress_filter);

            filterName = view.findViewById(R.id.filter_name);

        }
    }

    public void setCurrentLoadPosition(int position) {
        if (!loadStatusList.contains(position)) {
            loadStatusList.add(position);
        }

        // Notifies even when the position was already present, so the row is redrawn either way.
        notifyItemChanged(position);
    }

    public void removeCurrentLoadPosition(int position) {
        // Integer.valueOf makes this call remove(Object), which drops the value. With a bare int
        // it would call remove(int) and drop the element at that index.
        loadStatusList.remove(Integer.valueOf(position));
        notifyItemChanged(position);
    }

    public void setCurrentSelectPosition(int currentSelectPosition) {
        if (this.currentSelectPosition == currentSelectPosition) {
            return;
        }

        // Redraws the previously selected row first. For example, moving from 3 to 5 notifies 3
        // and then 5, and a second call with 5 returns early.
        notifyItemChanged(lastSelectPosition);

        this.currentSelectPosition = currentSelectPosition;

        this.lastSelectPosition = currentSelectPosition;

        notifyItemChanged(currentSelectPosition);

    }

}
