// Stand-in for the video engine's RecordConfig holder.
package com.ss.android.vesdk;

public class RecordConfig {
}
