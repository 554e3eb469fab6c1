/*
 * Describes a screen-ratio option with four int values and maps a ratio constant to a frame
 * height. The four divide constants run from 1 to 4, and getRelativeHeight switches on them.
 */
package com.bytedance.effectcam.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DivideModel {

    static final public int divide_9_16 = 1;
    static final public int divide_16_9 = 2;
    static final public int divide_4_3 = 3;
    static final public int divide_1_1 = 4;

    private int select;
    private int unselect;
    private int display;
    private int divide;

    public DivideModel(int select, int unselect, int display, int divide) {
        this.select = select;
        this.unselect = unselect;
        this.display = display;
        this.divide = divide;
    }

    public DivideModel() {

    }

    /**
     * Multiplies before dividing, so integer rounding happens only once. For width 720,
     * divide_16_9 gives 1280, divide_4_3 gives 960, divide_1_1 gives 720 and divide_9_16 gives
     * 405; any other value returns 0.
     */
    public static int getRelativeHeight(int divide, int width) {
        switch (divide) {
            case divide_16_9:
                return width * 16 / 9;
            case divide_4_3:
                return width * 4 / 3;
            case divide_1_1:
                return width;
            case divide_9_16:
                return width * 9 / 16;
        }

        return 0;
    }

    public int getDisplay() {
        return display;
    }

    public int getDivide() {
        return divide;
    }

    public int getSelect() {
        return select;
    }

    public int getUnselect() {
        return unselect;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setDivide(int divide) {
        this.divide = divide;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setUnselect(int unselect) {
        this.unselect = unselect;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Divide{
    }

}
