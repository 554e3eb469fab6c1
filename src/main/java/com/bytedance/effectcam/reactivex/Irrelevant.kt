package com.bytedance.effectcam.reactivex

/**
 * The value of a stream whose items carry no data, only the fact that something happened.
 */
object Irrelevant
