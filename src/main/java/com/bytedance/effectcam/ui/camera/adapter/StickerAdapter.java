/*
 * Shows sticker effects as rows that display either an icon or, when there is no icon URL, the
 * effect name. Each row has a loading flag, kept as positions in loadStatusList, and a red-dot
 * flag, kept as booleans by position and rebuilt by setData. One position is selected, and -1
 * means none. Each setter updates this state and calls notifyItemChanged, so onBind redraws the
 * row. setData must run before any bind or showRedFlag, because redStatusList is created only
 * there.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.BaseRecyclerAdapter;
import com.bytedance.effectcam.utils.LogUtils;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.Collection;

public class StickerAdapter extends BaseRecyclerAdapter<Effect> {

    /**
     * -1 stands for no selection; onBind compares it with real positions, so it matches no row.
     */
    private int currentSelectPosition = -1;

    private int lastSelectPosition = -1;

    private ArrayList<Integer> loadStatusList;

    /**
     * Holds one flag per item of the collection given to setData, all false at first; showRedFlag
     * sets them by position.
     */
    private ArrayList<Boolean> redStatusList;

    public StickerAdapter(Context context) {
        super(context);
        loadStatusList = new ArrayList<>();
    }

    @Override
    public ViewHolder<Effect> onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_sticker,parent,false);
        return new ItemViewHolder(v);
    }

    public class ItemViewHolder extends ViewHolder<Effect> {

        ImageView stickerImg;

        ProgressBar progress;

        TextView nameTxt;

        ImageView redImg;

        public ItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBind(Effect model, int position) {
            // Set on every bind because holders are reused and may still show a dot from an
            // earlier row. Rows added to the list after setData have no flag.
            redImg.setVisibility(position < redStatusList.size() && redStatusList.get(position)
                    ? View.VISIBLE : View.GONE);
            if (currentSelectPosition == position) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }

            if (loadStatusList.contains(position)) {
                LogUtils.d("CurrentVisibilityPos", "" + position);
                progress.setVisibility(View.VISIBLE);
            } else {
                LogUtils.d("CurrentGonePos", "" + position);
                progress.setVisibility(View.GONE);
            }

            // Shows the name text instead of the image when the effect has no icon URL object or
            // its URL list is empty.
            if (model.getIconUrl() == null || model.getIconUrl().getUrlList().isEmpty()) {
                stickerImg.setVisibility(View.GONE);
                nameTxt.setVisibility(View.VISIBLE);
                nameTxt.setText(model.getName());
            } else {
                nameTxt.setVisibility(View.GONE);
                stickerImg.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(model.getIconUrl().getUrlList().get(0))
                        .into(stickerImg);
            }
        }

        @Override
        protected void onInitView(View view) {
            stickerImg = view.findViewById(R.id.img_item_sticker);

            progress = view.findViewById(R.id.progress_sticker);

            nameTxt = view.findViewById(R.id.txt_sticker_name);

            redImg = view.findViewById(R.id.img_red_point);

        }
    }

    public void setCurrentLoadPosition(int position) {
        if (!loadStatusList.contains(position)) {
            loadStatusList.add(position);
        }
        notifyItemChanged(position);
    }

    public void removeCurrentLoadPosition(int position) {
        // Integer.valueOf makes this remove the value instead of the element at index position.
        loadStatusList.remove(Integer.valueOf(position));
        LogUtils.d("CurrentRemovePos",""+position);
        notifyItemChanged(position);
    }

    public void setCurrentSelectPosition(int currentSelectPosition) {
        // This compares with lastSelectPosition, which removeCurrentSelectPosition resets to -1.
        // So selecting 4, clearing, and selecting 4 again still notifies row 4.
        if (lastSelectPosition == currentSelectPosition) {
            return;
        }

        // Notifies the old row only when it is a real row, not the -1 that means no selection.
        if (lastSelectPosition != -1) {
            notifyItemChanged(lastSelectPosition);
        }
        this.currentSelectPosition = currentSelectPosition;

        this.lastSelectPosition = currentSelectPosition;

        notifyItemChanged(currentSelectPosition);

    }

    @Override
    public void setData(Collection<Effect> data) {
        super.setData(data);
        // Rebuilt with one false per item, which drops every red-dot flag from the previous data.
        redStatusList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            redStatusList.add(false);
        }
    }

    public void showRedFlag(int pos, boolean isShow) {
        // pos must be below the size of the collection last given to setData, or List.set throws
        // IndexOutOfBoundsException.
        redStatusList.set(pos, isShow);
        notifyItemChanged(pos);
    }

    /**
     * Clears the selection and redraws only the row that was selected. Resetting
     * lastSelectPosition lets the same row be selected again later.
     */
    public void removeCurrentSelectPosition() {
        int oldPosition = currentSelectPosition;
        lastSelectPosition = -1;
        currentSelectPosition = -1;
        notifyItemChanged(oldPosition);
    }
}
