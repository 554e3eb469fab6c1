package uk.co.senab.photoview;

public final class R {
    public static final class string {
        public static final int hello_world = 0x7f0f007b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004b;
        public static final int activity_vertical_margin = 0x7f07004c;
    }
}
