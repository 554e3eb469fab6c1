/*
 * Adds a generate overload with a withLogo flag that defaults to false.
 */
package com.bytedance.effectcam.ui.preview.watermark

interface IShareWatermarkCodeGenerator : WatermarkCodeGenerator {

    fun generate(qrcodeUrl: String?, dst: String?, width: Int, height: Int, extra: Int, withLogo: Boolean = false)
}
