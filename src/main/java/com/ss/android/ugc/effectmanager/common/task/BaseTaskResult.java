package com.ss.android.ugc.effectmanager.common.task;

/**
 * A task's result; EffectTask.sendMessage stamps it with the task's id, under which the
 * listeners are registered.
 */
public class BaseTaskResult {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
