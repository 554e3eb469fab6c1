// Stand-in for the media library's saved record settings: keeps the last saved values.
package com.ss.android.medialib.config;

import java.util.HashMap;
import java.util.Map;

public class RecordConfig {
    private static final Map<Object, Object> saved = new HashMap<>();
    private static final Map<Object, Object> applied = new HashMap<>();

    public static synchronized void saveParams(HashMap params) {
        saved.clear();
        saved.putAll(params);
    }

    public static synchronized void apply() {
        applied.clear();
        applied.putAll(saved);
    }
}
