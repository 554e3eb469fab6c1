/*
 * Enumerates touch gesture kinds, with Unknown as the first constant.
 */
package com.ss.android.vesdk;

public enum  GestureType {
    Unknown,
    Tap,
    Pan,
    Rotate,
    Scale,
    LongPress
}
