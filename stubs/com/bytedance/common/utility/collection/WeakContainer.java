// Stand-in for the maker's utility SDK WeakContainer: an iterable set that holds its items weakly.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakContainer<T> implements Iterable<T> {
    private final Map<T, Boolean> mItems = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            mItems.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            mItems.remove(item);
        }
    }

    /** Iterates over a copy, so listeners may add or remove themselves while being told. */
    @Override
    public synchronized Iterator<T> iterator() {
        List<T> copy = new ArrayList<>(mItems.keySet());
        return Collections.unmodifiableList(copy).iterator();
    }
}
