// Stand-in for the video engine's EffectParams holder.
package com.ss.android.ttve.model;

public class EffectParams {
}
