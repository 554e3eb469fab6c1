package com.bytedance.effectcam.libinit.push;

import android.support.v7.app.d_2;

/**
 * Declares no members of its own, so it behaves exactly like its superclass.
 */
public class AdsAppActivity extends d_2 {
}
