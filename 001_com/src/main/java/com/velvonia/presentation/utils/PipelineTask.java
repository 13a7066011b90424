/*
 * Chains steps: run calls perform and then, if a next task was given, posts it to the main looper
 * after delayMillis. The no-argument constructor makes a last link.
 */
package com.velvonia.presentation.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class PipelineTask implements Runnable {

    private PipelineTask next;
    private long delayMillis;

    public PipelineTask() {

    }

    public PipelineTask(PipelineTask next, long delayMillis) {
        this.next = next;
        this.delayMillis = delayMillis;
    }

    public abstract void perform();

    /**
     * The first task runs on the thread that calls run, and each later link runs on the main
     * thread.
     */
    @Override
    public final void run() {
        perform();
        if (next != null) {
            scheduleNext();
        }
    }

    private void scheduleNext() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                next.run();
            }
        }, delayMillis);
    }

}
