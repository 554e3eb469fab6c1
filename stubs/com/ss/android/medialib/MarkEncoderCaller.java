// Stand-in for the media library's watermark encoder callback type.
package com.ss.android.medialib;

public interface MarkEncoderCaller {
}
