package com.bytedance.effectcam.network;

import com.bytedance.ttnet.ITTNetDepend;

/**
 * The app's side of the TTNet set-up; one instance per process.
 */
public class TTNetDepend implements ITTNetDepend {
    public static final TTNetDepend INSTANCE = new TTNetDepend();

    private TTNetDepend() {
    }
}
