/*
 * Generic RecyclerView adapter that keeps its items in its own ArrayList and changes that list
 * through add, remove, set and clear methods, each of which notifies the RecyclerView. Creating
 * rows is left to subclasses, and drawing a row is left to ViewHolder.onBind. On every bind it
 * replaces the row's click listener with one that passes the click to whichever of two optional
 * callbacks is set: OnItemClicked gets the item and ItemClicked gets the position.
 */
package com.bytedance.effectcam.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<Data> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder<Data>> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<Data> dataList;
    protected OnItemClicked<Data> onItemClickedListener;
    protected ItemClicked mItemClicked;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<Data>();
        this.inflater = LayoutInflater.from(context);
    }

    public void add(int position, Data data) {
        this.dataList.add(position, data);
        notifyDataSetChanged();
    }

    public void add(Data data) {
        this.dataList.add(data);
        notifyDataSetChanged();
    }

    public void addAll(Collection<Data> collection) {
        this.dataList.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        this.dataList.clear();
        notifyDataSetChanged();
    }

    public Data getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List<Data> getListData() {
        return this.dataList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder<Data> holder, final int position) {
        // The item is read once here for onBind, while the click handler looks the item up again
        // when clicked, using the position captured at this bind.
        final Data item = dataList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClicked(dataList.get(position), holder);
                }
                if (mItemClicked != null) {
                    mItemClicked.onItemClicked(position, holder);
                }
            }
        });
        // Binding runs after the listener is attached, so a subclass's onBind may set its own
        // click listener on itemView and replace this one.
        holder.onBind(item, position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refresh(int position) {
        notifyItemChanged(position);
    }

    public void remove(int position) {
        this.dataList.remove(position);
        notifyItemRemoved(position);
        // Rows from the removed position onward are rebound so their click handlers capture the
        // shifted positions; without this a click on a later row would read the item one place
        // further along.
        notifyItemRangeChanged(position, dataList.size());
    }

    public void remove(Data data) {
        // Removes the first element equal to data; if none matches, the list is unchanged but the
        // whole view is still refreshed.
        this.dataList.remove(data);
        notifyDataSetChanged();
    }

    public void setData(Collection<Data> collection) {
        this.dataList.clear();
        this.dataList.addAll(collection);
        notifyDataSetChanged();
    }

    public void setItemClickedListener(ItemClicked itemClickedListener) {
        this.mItemClicked = itemClickedListener;
    }

    public void setOnItemClickedListener(OnItemClicked<Data> onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public interface ItemClicked {
        void onItemClicked(int position, ViewHolder holder);
    }

    public interface OnItemClicked<Data> {
        void onItemClicked(Data data, ViewHolder holder);
    }

    public static abstract class ViewHolder<Data> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // onInitView runs inside this constructor, before a subclass's field initializers, so
            // a field given an initializer would overwrite whatever onInitView stored in it.
            onInitView(itemView);
        }

        protected abstract void onInitView(View itemView);

        public abstract void onBind(Data data, int position);
    }
}
