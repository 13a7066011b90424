package com.github.rjeschke.neetutils.dispose;

/**
 * Stand-in for neetutils' Disposer (com.github.rjeschke:neetutils, served by no registry): binds an
 * owner to the action that frees its resources. {@link #dispose()} runs that action once; later calls do
 * nothing, so an owner that is disposed twice frees its resources only once.
 */
public final class Disposer {

    private final Object owner;
    private Disposable action;

    public Disposer(Object owner, Disposable action) {
        this.owner = owner;
        this.action = action;
    }

    /** Runs the release action, the first time only. */
    public synchronized void dispose() {
        Disposable toRun = action;
        action = null;
        if (toRun != null) {
            toRun.dispose();
        }
    }
}
