/*
 * Immutable wrapper around an int click state. NONE, SHARE and CHANGE_EFFECT name the expected
 * values, but the constructor stores any int without checking it.
 */
package com.bytedance.effectcam.ui.viewmodel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ClickState {

    private final int state;
    public static final int NONE = 0;
    public static final int SHARE = 1;
    public static final int CHANGE_EFFECT = 2;

    public ClickState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Marker annotation with source retention, so it is dropped at compile time and has no
         * effect at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface State {
        }
    }

    public static final ClickState.Companion Companion = new ClickState.Companion();

}
