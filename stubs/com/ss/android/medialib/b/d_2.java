// Stand-in for the video SDK's camera parameters: the context and camera type the scanner's camera would open with.
package com.ss.android.medialib.b;

import android.content.Context;

public class d_2 {
    public final Context context;
    public final int cameraType;

    public d_2(Context context, int cameraType) {
        this.context = context;
        this.cameraType = cameraType;
    }
}
