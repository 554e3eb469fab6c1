// Stand-in for the maker's utility SDK WeakHandler: the app's own com.bytedance.effectcam.utils.WeakHandler under the SDK's name.
package com.bytedance.common.utility.collection;

import android.os.Looper;

public class WeakHandler extends com.bytedance.effectcam.utils.WeakHandler {
    public WeakHandler(Looper looper, IHandler handler) {
        super(looper, handler);
    }

    public WeakHandler(IHandler handler) {
        super(handler);
    }
}
