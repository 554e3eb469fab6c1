// Stand-in for Matisse's IncapableCause (Matisse is not served here): why an item can't be chosen.
package com.zhihu.matisse.internal.a;

public class c_2 {
    public static final int TOAST = 0;
    public static final int DIALOG = 1;
    public static final int NONE = 2;

    public final int form;
    public final String message;

    public c_2(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
