// Stand-in for the maker's utility SDK SharedPrefsEditorCompat: writes an editor's changes in the background.
package com.bytedance.common.utility.persistent;

import android.content.SharedPreferences;

public class SharedPrefsEditorCompat {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
