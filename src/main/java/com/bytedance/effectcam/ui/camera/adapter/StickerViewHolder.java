/*
 * Holds the container and image views of one sticker row, found by id once when the holder is
 * created so that binding code can reuse them. Each lookup goes through an Intrinsics check, which
 * throws if the layout lacks that id. Each result is then cast to FrameLayout or ImageView, which
 * throws ClassCastException if the view has a different type.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.effectcam.R;

import kotlin.jvm.internal.Intrinsics;

public final class StickerViewHolder extends RecyclerView.ViewHolder {
    private final FrameLayout container;
    private final ImageView image;

    public final FrameLayout getContainer() {
        return this.container;
    }

    public final ImageView getImage() {
        return this.image;
    }

    public StickerViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        View view = itemView.findViewById(R.id.sticker_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.sticker_container)");
        this.container = (FrameLayout)view;
        view = itemView.findViewById(R.id.iv_sticker);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.iv_sticker)");
        this.image = (ImageView)view;
    }
}
