/*
 * Holds the two watermark type codes, share and save, and a source-only annotation for marking
 * type values.
 */
package com.bytedance.effectcam.ui.preview.watermark;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WaterMarkParams {
    public static final int WATER_MARK_TYPE_SHARE = 0;
    public static final int WATER_MARK_TYPE_SAVE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
