// Stand-in for the maker's thread library TTRunnable: a task with a priority and a unique code.
package com.bytedance.frameworks.core.thread;

import java.util.UUID;

public abstract class TTRunnable implements Runnable, Comparable<TTRunnable> {
    private final TTPriority.Priority mPriority;
    private final String mUniqueCode = UUID.randomUUID().toString();

    public TTRunnable(TTPriority.Priority priority) {
        mPriority = priority == null ? TTPriority.Priority.NORMAL : priority;
    }

    public TTPriority.Priority getPriority() {
        return mPriority;
    }

    public String getUniqueCode() {
        return mUniqueCode;
    }

    /** Higher priorities come first in a priority queue. */
    @Override
    public int compareTo(TTRunnable other) {
        return other.mPriority.ordinal() - mPriority.ordinal();
    }
}
