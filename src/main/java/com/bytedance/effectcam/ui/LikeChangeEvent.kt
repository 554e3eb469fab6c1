/*
 * Carries an effect's new like state and like count, keyed by uuid.
 */
package com.bytedance.effectcam.ui

data class LikeChangeEvent(
    val uuid: String,
    val liked: Boolean,
    val likeNum: Long
) {

    companion object {
        const val LIKE = 1
        const val CANCEL = 0
    }
}
