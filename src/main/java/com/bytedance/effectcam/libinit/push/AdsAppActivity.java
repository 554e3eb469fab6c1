/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.bytedance.effectcam.libinit.push;

import android.support.v7.app.AppCompatActivity;

public class AdsAppActivity extends AppCompatActivity {
}
