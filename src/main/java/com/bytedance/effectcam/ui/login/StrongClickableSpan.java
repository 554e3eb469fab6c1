/*
 * Clickable span that carries a marker index and a colour. When tapped, it reports itself to the
 * StrongString that owns it, which passes the tap to its listener. Instances are made only through
 * the Builder, whose index and colour default to 0 when not set.
 */
package com.bytedance.effectcam.ui.login;

import android.text.style.ClickableSpan;
import android.view.View;

public final class StrongClickableSpan extends ClickableSpan {
    StrongString mHost;

    int mIndex;
    int mColor;

    static final String TAG = "StrongClickableSpan";

    private StrongClickableSpan(StrongString host, int index, int color) {
        mHost = host;
        mIndex = index;
        mColor = color;
    }

    public static class Builder {
        StrongString mHost;
        int mIndex;
        int mColor;

        public Builder(StrongString host) {
            mHost = host;
        }

        public Builder setIndex(int index) {
            mIndex = index;
            return this;
        }

        public Builder setColor(int color) {
            mColor = color;
            return this;
        }

        public StrongClickableSpan build() {
            return new StrongClickableSpan(mHost, mIndex, mColor);
        }
    }

    public StrongString getHost() {
        return mHost;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set on the host, the tap is dropped.
        mHost.onSpanClick(widget, this);
    }
}
