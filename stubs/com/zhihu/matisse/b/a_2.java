// Stand-in for Matisse's Filter (Matisse is not served here): a check that the picker runs on the chosen item.
package com.zhihu.matisse.b;

import android.content.Context;

import com.zhihu.matisse.internal.a.c_2;
import com.zhihu.matisse.internal.a.d_2;

import java.util.Set;

public abstract class a_2 {
    protected abstract Set<com.zhihu.matisse.b_2> constraintTypes();

    /** Returns why the item can't be chosen, or null when it can. */
    public abstract c_2 filter(Context context, d_2 item);

    /** Whether this filter applies to the item's type. */
    public final boolean needFiltering(d_2 item) {
        for (com.zhihu.matisse.b_2 type : constraintTypes()) {
            if (type.mimeType.equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
