package org.alnovel.server.utils;

/**
 * Helper methods for threads.
 */
public final class ThreadHelper {

    private ThreadHelper() {
    }

    /**
     * Runs the runnable in a new thread, waits for it to finish, and returns the runnable
     */
    public static Runnable runInNewThread(final Runnable runnable) {
        final Thread thread = new Thread(runnable, "alnovel-" + runnable.getClass().getSimpleName());
        thread.start();
        try {
            thread.join();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for " + thread.getName(), e);
        }
        return runnable;
    }
}
