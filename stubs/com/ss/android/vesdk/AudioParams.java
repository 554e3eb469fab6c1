// Stand-in for the video engine's AudioParams holder.
package com.ss.android.vesdk;

public class AudioParams {
}
