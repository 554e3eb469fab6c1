// Stand-in for the video engine's recording callback.
package com.ss.android.vesdk.recorder;

public interface RecordCallback {
}
