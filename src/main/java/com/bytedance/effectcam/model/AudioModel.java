/*
 * Declares an empty model type with no fields or methods.
 */
package com.bytedance.effectcam.model;

public class AudioModel {

}
