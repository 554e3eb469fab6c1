package com.bytedance.effectcam.network.cronet;

import com.bytedance.ttnet.ICronetDepend;
import com.bytedance.ttnet.TTNetInit;

/**
 * The app's side of TTNet's Cronet stack.
 */
public class CronetDependAdapter implements ICronetDepend {

    /** Hands an adapter to TTNet; called before TTNet starts. */
    public static void inject() {
        TTNetInit.setCronetDepend(new CronetDependAdapter());
    }
}
