/*
 * Shows sticker categories as rows. Each row displays an icon, either the selected or the normal
 * variant depending on whether it is the selected position, or the category name when that icon
 * string is empty. setCurrentSelectPosition moves the selection and redraws the old row and the
 * new row, so onBind picks the right variant for each.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.BaseRecyclerAdapter;
import com.bytedance.effectcam.model.StickerTypeModel;
import com.bytedance.effectcam.utils.LogUtils;

public class StickerTypesAdapter extends BaseRecyclerAdapter<StickerTypeModel> {

    /**
     * Defaults to 0 so row 0 is drawn selected at first. lastSelectPosition starts at -1, so even
     * a first call with 0 passes the early return.
     */
    private int currentSelectPosition;

    private int lastSelectPosition = -1;

    public StickerTypesAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder<StickerTypeModel> onCreateViewHolder(ViewGroup parent, int viewType) {
         return new ItemViewHolder(inflater.inflate(R.layout.item_sticker_type,parent,false));
    }

    class ItemViewHolder extends BaseRecyclerAdapter.ViewHolder<StickerTypeModel> {

        private ImageView iconImg;

        private TextView nameTxt;

        public ItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBind(StickerTypeModel model, int position) {
            nameTxt.setText(model.getTypeName());

            if (currentSelectPosition == position) {

               // Both icon strings must be non-null, since isEmpty is called on them; an empty
               // string means the name is shown instead.
               if(!model.getTypeSelectIcon().isEmpty()){
                   nameTxt.setVisibility(View.GONE);
                   iconImg.setVisibility(View.VISIBLE);
                   Glide.with(context).load(model.getTypeSelectIcon()).into(iconImg);
               } else {
                   iconImg.setVisibility(View.GONE);
                   nameTxt.setVisibility(View.VISIBLE);
                   nameTxt.setText(model.getTypeName());
               }
               // Sets the selected state of the text even when it is hidden, so it is correct if a
               // later bind shows the text.
               nameTxt.setSelected(true);
            } else {
                if(!model.getTypeNormalIcon().isEmpty()){
                    nameTxt.setVisibility(View.GONE);
                    iconImg.setVisibility(View.VISIBLE);
                    Glide.with(context).load(model.getTypeNormalIcon()).into(iconImg);
                } else {
                    iconImg.setVisibility(View.GONE);
                    nameTxt.setVisibility(View.VISIBLE);
                    nameTxt.setText(model.getTypeName());
                }
                nameTxt.setSelected(false);
            }
        }

        @Override
        protected void onInitView(View view) {
            iconImg = view.findViewById(R.id.img_item_sticker_type);

            nameTxt = view.findViewById(R.id.txt_item_sticker_type);
        }
    }

    public void setCurrentSelectPosition(int position) {

        // Reselecting the same row is a no-op; the row drawn selected until now (row 0 before the
        // first call) is redrawn, unless none is (-1).
        if (lastSelectPosition == position) {
            return;
        }

        if (currentSelectPosition != -1) {
            notifyItemChanged(currentSelectPosition);
        }
        // For example, calls with 2 and then 5 redraw rows 0 and 2, then rows 2 and 5; a repeated
        // call with 5 does nothing.
        this.currentSelectPosition = position;

        this.lastSelectPosition = position;
        LogUtils.d("TYPE_SELECT",""+position);
        notifyItemChanged(position);
    }
}
