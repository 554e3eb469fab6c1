// Stand-in for the maker's thread library TTPriority: task priorities and thread types.
package com.bytedance.frameworks.core.thread;

public class TTPriority {
    /** Declared from lowest to highest; executors run higher ones first. */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public enum ThreadType {
        API(0), DEFAULT(1);

        private final int mValue;

        ThreadType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
