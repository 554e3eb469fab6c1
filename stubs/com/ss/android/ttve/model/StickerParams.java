// Stand-in for the video engine's StickerParams holder.
package com.ss.android.ttve.model;

public class StickerParams {
}
