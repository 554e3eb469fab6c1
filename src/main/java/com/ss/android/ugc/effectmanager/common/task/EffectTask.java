package com.ss.android.ugc.effectmanager.common.task;

import android.os.Handler;
import android.os.Message;

/**
 * A unit of work that the task manager runs off the main thread; results go back to the
 * repository's handler as messages carrying a BaseTaskResult stamped with this task's id.
 */
public abstract class EffectTask implements Runnable {
    private final Handler handler;
    private final String taskId;
    private final String type;

    public EffectTask(Handler handler, String taskId, String type) {
        this.handler = handler;
        this.taskId = taskId;
        this.type = type;
    }

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }

    protected void sendMessage(int what, BaseTaskResult result) {
        result.setTaskId(taskId);
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, result));
        }
    }

    /**
     * True once the manager is destroyed, which interrupts its running tasks.
     */
    public boolean isCanceled() {
        return Thread.currentThread().isInterrupted();
    }
}
