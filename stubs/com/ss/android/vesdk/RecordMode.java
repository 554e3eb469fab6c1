// Stand-in for the video engine's record modes.
package com.ss.android.vesdk;

public enum RecordMode {
    DEFAULT
}
