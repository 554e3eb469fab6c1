// Stand-in for the maker's utility SDK ThreadPlus: a task that start() runs on a new background thread.
package com.bytedance.common.utility.concurrent;

public abstract class ThreadPlus implements Runnable {
    public void start() {
        Thread thread = new Thread(this, "ThreadPlus");
        thread.setDaemon(true);
        thread.start();
    }
}
