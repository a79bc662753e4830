package org.alnovel.impl.logging;

import java.io.Serializable;

/**
 * Common parameters of a log entry: the time it took and the error, if any
 */
public abstract class BaseLogParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private Throwable error;
    private long timeTaken;

    public Throwable getError() {
        return error;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setError(final Throwable error) {
        this.error = error;
    }

    public void setTimeTaken(final long timeTaken) {
        this.timeTaken = timeTaken;
    }
}
