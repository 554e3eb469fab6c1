/*
 * Shows a list of strings as text rows and draws one of them as selected. The selection is tracked
 * in two ways. The first is a position, which onBind uses to set each row's selected state
 * whenever rows are bound or refreshed. The second is the last clicked TextView, which the click
 * handler unselects directly, without a rebind. setCurrentSelectPosition changes the position and
 * then refreshes the rows.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.BaseRecyclerAdapter;

public class BeautyTypesAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Defaults to 0, so the first row is drawn selected until setCurrentSelectPosition is called.
     */
    private int currentSelectPosition;

    private TextView lastClickedView;


    public BeautyTypesAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_text,parent,false));
    }

    class ItemViewHolder extends BaseRecyclerAdapter.ViewHolder<String> {

        TextView typeTxt;

        public ItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBind(final String s, int position) {
            typeTxt.setText(s);

            if (position == currentSelectPosition) {
                typeTxt.setSelected(true);
                // Remembers the bound view so that a later click can clear its selected state
                // without rebinding.
                lastClickedView = typeTxt;
            } else {
                typeTxt.setSelected(false);
            }

            typeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no row has been bound at the selected position yet, the clicked view is
                    // used here. Clearing it and then selecting it leaves just that view selected.
                    if (lastClickedView == null) {
                        lastClickedView = typeTxt;
                    }
                    lastClickedView.setSelected(false);
                    lastClickedView = typeTxt;
                    // A click changes only the views' state and never currentSelectPosition, so a
                    // later refresh draws the row at currentSelectPosition as selected again.
                    typeTxt.setSelected(true);
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClicked(s,ItemViewHolder.this);
                    }
                }
            });
        }

        @Override
        protected void onInitView(View view) {
            typeTxt = view.findViewById(R.id.txt_name);
        }
    }

    public void setCurrentSelectPosition(int currentSelectPosition){
        this.currentSelectPosition = currentSelectPosition;

        refresh();
    }

}
