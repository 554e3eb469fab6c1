package com.bytedance.effectcam.ui.camera.view.TopPopMenu;

/**
 * A popup menu that is shown at a position set beforehand.
 */
public interface PopMenu {

    void dismiss();

    /** Shows the menu at its set position. */
    void pop();

    /** Dismisses the menu when it is showing, otherwise shows it. */
    void reverse();
}
