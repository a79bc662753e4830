package org.alnovel.server.utils;

import java.util.concurrent.Callable;

/**
 * Adapts a {@link Runnable} to a {@link Callable}: calling runs it and returns null. Either a
 * runnable is given, or {@link #run()} is overridden.
 */
public class CallableRunnable implements Callable<Object>, Runnable {

    private final Runnable runnable;

    public CallableRunnable() {
        this(null);
    }

    public CallableRunnable(final Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Object call() throws Exception {
        run();
        return null;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
