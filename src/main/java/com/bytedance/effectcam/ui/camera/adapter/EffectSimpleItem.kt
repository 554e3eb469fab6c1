/*
 * Holds one effect's ids plus its QR code, music and icon URLs.
 */
package com.bytedance.effectcam.ui.camera.adapter

data class EffectSimpleItem(
    val appEffectId: String?,
    val uuid: String,
    val qrcodeUrl: String?,
    val musicUrl: String,
    val iconUrl: String
)
