// Stand-in for Matisse's MimeType (Matisse is not served here): the image types.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum b_2 {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    public final String mimeType;

    b_2(String mimeType) {
        this.mimeType = mimeType;
    }

    /** All image types. */
    public static Set<b_2> a() {
        return EnumSet.allOf(b_2.class);
    }
}
