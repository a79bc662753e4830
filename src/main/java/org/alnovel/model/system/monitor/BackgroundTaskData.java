/*
 * Adds to the name and type of BaseTaskData a task's running and scheduled execution counts and
 * its status: idle, running or scheduled.
 */
package org.alnovel.model.system.monitor;

/**
 * Data of background task.
 */
public class BackgroundTaskData extends BaseTaskData {

    private static final long serialVersionUID = 1L;

    /**
     * Integer counts stay null until set, and unboxing a null one throws NullPointerException.
     */
    private Integer runningExecutions;
    private Integer scheduledExecutions;
    /**
     * Set on its own, apart from the two counts; nothing here keeps them in step.
     */
    private BackgroundTaskStatus status;

    public Integer getRunningExecutions() {
        return runningExecutions;
    }

    public Integer getScheduledExecutions() {
        return scheduledExecutions;
    }

    public BackgroundTaskStatus getStatus() {
        return status;
    }

    public void setRunningExecutions(final Integer runningExecutions) {
        this.runningExecutions = runningExecutions;
    }

    public void setScheduledExecutions(final Integer scheduledExecutions) {
        this.scheduledExecutions = scheduledExecutions;
    }

    public void setStatus(final BackgroundTaskStatus status) {
        this.status = status;
    }
}
