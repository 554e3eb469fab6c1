package com.ss.android.common.util;

public final class R {

    public static final class string {
        public static final int hours_ago = 2131689597;
        public static final int just_now = 2131689601;
        public static final int minutes_ago = 2131689630;
    }
}
