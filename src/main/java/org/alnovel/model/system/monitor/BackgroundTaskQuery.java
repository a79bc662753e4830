/*
 * Filter for listing background tasks by BackgroundTaskStatus.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for background task.
 */
public class BackgroundTaskQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * An object reference, so it stays null until set.
     */
    private BackgroundTaskStatus status;

    public BackgroundTaskStatus getStatus() {
        return status;
    }

    public void setStatus(final BackgroundTaskStatus status) {
        this.status = status;
    }
}
