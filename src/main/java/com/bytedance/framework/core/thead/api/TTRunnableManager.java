/*
 * Schedules caller callbacks on the shared TTExecutor, wrapping each in a TTRunnable built with
 * this manager's priority. A Creator supplies the settings and fills defaults for any unset
 * priority, thread type or name. run hands the task over at once or after a delay, while storeTask
 * parks it with the executor and returns a code that selfExecuteTask passes back to run it later.
 */
package com.bytedance.framework.core.thead.api;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTPriority;
import com.bytedance.frameworks.core.thread.TTRunnable;

public class TTRunnableManager {

    private TTPriority.Priority mPriority;

    private TTPriority.ThreadType mThreadType;

    /**
     * A value above zero sends run down the delayed path whatever the thread type; zero, the
     * Creator default, or a negative value dispatches without delay.
     */
    private long mDelayTime;

    private String mTaskName;

    /**
     * Callback supplied by callers, so they never subclass TTRunnable themselves.
     */
    public interface ITaskRun {
        public void run();
    }

    /**
     * Private, so Creator.create is the only way to build an instance.
     */
    private TTRunnableManager(TTPriority.Priority priority, TTPriority.ThreadType threadType, String taskName, long delayTime) {
        mPriority = priority;
        mThreadType = threadType;
        mTaskName = taskName;
        mDelayTime = delayTime;
    }

    public static class Creator {
        TTPriority.Priority mPriority;
        TTPriority.ThreadType mType;
        String mTaskName;
        long mDelayTime;

        public static Creator defaultCreator() {
            return new Creator();
        }

        public Creator setTaskLevel(TTPriority.Priority priority) {
            mPriority = priority;
            return this;
        }

        public Creator setType(TTPriority.ThreadType type) {
            mType = type;
            return this;
        }

        public Creator setTaskName(String taskName) {
            mTaskName = taskName;
            return this;
        }

        public Creator setDelayTime(long delayTime) {
            mDelayTime = delayTime;
            return this;
        }

        /**
         * Defaults are written into the Creator's own fields, so a reused Creator keeps them; for
         * example, create() on a fresh Creator yields NORMAL, DEFAULT, "defalut-task" and delay 0.
         */
        public TTRunnableManager create() {
            if (mPriority == null) {
                mPriority = TTPriority.Priority.NORMAL;
            }

            if (mType == null) {
                mType = TTPriority.ThreadType.DEFAULT;
            }

            if (TextUtils.isEmpty(mTaskName)) {
                mTaskName = "defalut-task";
            }

            return new TTRunnableManager(mPriority, mType, mTaskName, mDelayTime);
        }
    }

    public void run(final ITaskRun iTaskRun) {
        // A null task is dropped silently rather than submitted.
        if(iTaskRun == null){
         return;
        }

        // The delay is checked first, so mThreadType is only consulted for undelayed tasks.
        if (mDelayTime > 0) {
            TTExecutor.getTTExecutor().delayExecuteTask(new TTRunnable(mPriority) {
                @Override
                public void run() {
                    iTaskRun.run();
                }
            }, mDelayTime);
        } else {
            // Thread types are matched by getValue rather than by enum identity.
            if (mThreadType.getValue() == TTPriority.ThreadType.API.getValue()) {
                TTExecutor.getTTExecutor().executeApiTask(new TTRunnable(mPriority) {
                    @Override
                    public void run() {
                        iTaskRun.run();
                    }
                });
            } else if (mThreadType.getValue() == TTPriority.ThreadType.DEFAULT.getValue()) {
                TTExecutor.getTTExecutor().executeApiTask(new TTRunnable(mPriority) {
                    @Override
                    public void run() {
                        iTaskRun.run();
                    }
                });
            }
        }
    }

    public boolean selfExecuteTask(String code) {
        // Null or empty codes return false without reaching the executor.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return TTExecutor.getTTExecutor().selfExecuteStoredTask(code);
    }

    /**
     * Returns the code to pass to selfExecuteTask later, or null when the task is null.
     */
    public String storeTask(final ITaskRun iTaskRun) {
        if(iTaskRun == null){
            return null;
        }
        // This wrapper's unique code is what the caller later uses as the key for selfExecuteTask.
        TTRunnable reference = new TTRunnable(mPriority) {
            @Override
            public void run() {
                iTaskRun.run();
            }
        };
        // The thread type is stored with the task because storeTask never dispatches it itself.
        TTExecutor.getTTExecutor().storeTask(reference, mThreadType);
        return reference.getUniqueCode();
    }
}
