package com.bytedance.effectcam.ui.camera.view.TopPopMenu;

/**
 * One entry of a TopPopMenu; its id is the path of the image it shows.
 */
public class MenuItem {

    private final String id;

    public MenuItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
