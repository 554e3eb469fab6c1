/*
 * Creates numbered threads under a common name and, unless told to skip the check, makes each one
 * a non-daemon thread at normal priority.
 */
package com.bytedance.sdk.account.network.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleThreadFactory implements ThreadFactory {

    private AtomicInteger threadSeq = new AtomicInteger();
    private String threadName;
    private boolean ignoreStatusCheck;

    public SimpleThreadFactory(String name) {
        this(name, false);
    }

    public SimpleThreadFactory(String name, boolean ignoreStatusCheck) {
        this.threadName = name;
        this.ignoreStatusCheck = ignoreStatusCheck;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter is atomic and starts at 1, so concurrent calls with the name "net" get
        // "net-1", "net-2" and so on.
        int seq = threadSeq.incrementAndGet();
        String name = threadName + "-" + seq;
        Thread thread = new Thread(runnable, name);

        // A new Thread copies daemon status and priority from the thread creating it; these resets
        // undo that.
        if (!ignoreStatusCheck) {
            if (thread.isDaemon())
                thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY)
                thread.setPriority(Thread.NORM_PRIORITY);
        }

        return thread;
    }
}
