// Stand-in for the maker's thread library TTExecutor: a priority pool for API tasks, a delay scheduler and a store of tasks run later by code.
package com.bytedance.frameworks.core.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TTExecutor {
    private static final TTExecutor INSTANCE = new TTExecutor();

    private final ThreadPoolExecutor mApiExecutor = new ThreadPoolExecutor(4, 4, 30,
            TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    private final ScheduledExecutorService mDelayExecutor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, TTRunnable> mStoredTasks = new ConcurrentHashMap<>();

    private TTExecutor() {
        mApiExecutor.allowCoreThreadTimeOut(true);
    }

    public static TTExecutor getTTExecutor() {
        return INSTANCE;
    }

    public void executeApiTask(TTRunnable task) {
        mApiExecutor.execute(task);
    }

    /** After the delay the task goes to the API pool, where its priority counts. */
    public void delayExecuteTask(final TTRunnable task, long delayMillis) {
        mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                executeApiTask(task);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Keeps the task until selfExecuteStoredTask is called with its unique code. */
    public void storeTask(TTRunnable task, TTPriority.ThreadType type) {
        mStoredTasks.put(task.getUniqueCode(), task);
    }

    /** Runs the stored task on the calling thread once; false when no task has that code. */
    public boolean selfExecuteStoredTask(String code) {
        TTRunnable task = mStoredTasks.remove(code);
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
