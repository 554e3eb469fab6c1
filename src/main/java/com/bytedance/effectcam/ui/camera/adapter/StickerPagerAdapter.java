/*
 * Shows a list of EffectSimpleItem as images loaded from their icon URLs through GlideUtils. A tap
 * on an image is reported, with its position and item, to an optional listener. The list is kept
 * by reference, and a null list counts as empty. The click listener is attached once per holder in
 * onCreateViewHolder and reads the holder's adapter position when tapped, so it stays correct
 * after the holder is rebound to another row.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.GlideUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StickerPagerAdapter extends RecyclerView.Adapter<StickerViewHolder> {
    private final List<EffectSimpleItem> effects;

    private OnClickListener onClickListener;

    public final List<EffectSimpleItem> getEffects() {
        return this.effects;
    }

    public final OnClickListener getOnClickListener() {
        return this.onClickListener;
    }



    public final void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getItemCount() {
        return this.effects != null ? this.effects.size() : 0;
    }

    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Throws if holder is null; the same check is applied to the inflated view and the parent
        // below.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Binds nothing when the list is null or the position is past its end, so the holder keeps
        // whatever image it last showed.
        if (this.effects != null && position < this.effects.size()) {
            String iconUrl = this.effects.get(position).getIconUrl();
            View itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            GlideUtils.glideLoad(itemView.getContext(), iconUrl, holder.getImage());
        }

    }

    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stickers_rv, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(v, "view");
        final StickerViewHolder holder = new StickerViewHolder(v);

        holder.getImage().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                int adapterPosition = holder.getAdapterPosition();
                // The listener is read when the tap happens, so a listener set after the holder
                // was created still receives taps.
                StickerPagerAdapter.OnClickListener listener = StickerPagerAdapter.this.getOnClickListener();
                // A holder has no position while the list is being laid out again or after removal.
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    List<EffectSimpleItem> effects = StickerPagerAdapter.this.getEffects();
                    listener.onItemClick(adapterPosition, effects != null ? effects.get(adapterPosition) : null);
                }

            }
        });
        return holder;
    }

    public StickerPagerAdapter(List<EffectSimpleItem> effects) {
        this.effects = effects;
    }

    public interface OnClickListener {
        void onItemClick(int position, EffectSimpleItem item);
    }
}
