package org.alnovel.server.utils;

/**
 * Runs another runnable, keeping the exception it throws instead of letting it escape, so that it
 * can be rethrown later in another thread by {@link #throwIfNeeded()}.
 */
public class RunnableExceptionWrapper implements Runnable {

    private final Runnable runnable;
    private volatile Throwable throwable;

    public RunnableExceptionWrapper(final Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * The exception thrown by the last run, or null
     */
    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public void run() {
        throwable = null;
        try {
            runnable.run();
        } catch (final Throwable t) {
            throwable = t;
        }
    }

    /**
     * Rethrows the exception thrown by the last run, if any: runtime exceptions and errors as they
     * are, others wrapped in a RuntimeException
     */
    public void throwIfNeeded() {
        final Throwable t = throwable;
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        } else if (t instanceof Error) {
            throw (Error) t;
        } else if (t != null) {
            throw new RuntimeException(t);
        }
    }
}
