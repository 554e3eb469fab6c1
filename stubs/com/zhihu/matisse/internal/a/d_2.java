// Stand-in for Matisse's Item (Matisse is not served here): one MediaStore image.
package com.zhihu.matisse.internal.a;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class d_2 {
    public final long id;
    public final String mimeType;

    public d_2(long id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType;
    }

    /** The item's content Uri. */
    public Uri a() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }
}
