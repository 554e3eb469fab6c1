// Stand-in for Matisse's entry class (Matisse is not served here): starts the picker and reads its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public final class a_2 {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    final Activity activity;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    /** The Uris that the picker returned. */
    public static List<Uri> a(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public SelectionCreator a(java.util.Set<b_2> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }
}
