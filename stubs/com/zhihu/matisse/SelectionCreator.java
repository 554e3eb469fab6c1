// Stand-in for Matisse's SelectionCreator (Matisse is not served here): the picker's settings, then the start.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    /** The settings of the picker that was started last, read by MatisseActivity. */
    public static SelectionCreator spec;

    private final a_2 matisse;
    public final Set<b_2> mimeTypes;
    public int orientation = -1;
    public int theme;
    public float thumbnailScale = 0.5f;
    public com.zhihu.matisse.a.a.b_2 imageEngine = new com.zhihu.matisse.a.a.b_2();
    public final List<com.zhihu.matisse.b.a_2> filters = new ArrayList<>();

    SelectionCreator(a_2 matisse, Set<b_2> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Numbered checks: the picker returns at the first tap, so there is nothing to number. */
    public SelectionCreator a(boolean countable) {
        return this;
    }

    /** The capture cell: this picker shows the gallery only. */
    public SelectionCreator b(boolean capture) {
        return this;
    }

    /** The picker returns one item, at the first tap (the callers ask for one). */
    public SelectionCreator b(int maxSelectable) {
        return this;
    }

    public SelectionCreator c(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator a(int theme) {
        this.theme = theme;
        return this;
    }

    public SelectionCreator a(float thumbnailScale) {
        this.thumbnailScale = thumbnailScale;
        return this;
    }

    public SelectionCreator a(com.zhihu.matisse.a.a.b_2 imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator a(com.zhihu.matisse.b.a_2 filter) {
        filters.add(filter);
        return this;
    }

    /** Starts the picker; the chosen Uris come back to the activity under requestCode. */
    public void d(int requestCode) {
        spec = this;
        matisse.activity.startActivityForResult(new Intent(matisse.activity, MatisseActivity.class), requestCode);
    }
}
