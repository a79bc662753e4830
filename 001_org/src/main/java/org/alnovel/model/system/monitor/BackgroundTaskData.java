package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Data of background task.
 */
public class BackgroundTaskData extends Bean {

    private static final long serialVersionUID = 1L;

    private String name;
    private Integer runningExecutions;
    private Integer scheduledExecutions;
    private BackgroundTaskStatus status;
    private String type;

    public String getName() {
        return name;
    }

    public Integer getRunningExecutions() {
        return runningExecutions;
    }

    public Integer getScheduledExecutions() {
        return scheduledExecutions;
    }

    public BackgroundTaskStatus getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setName(final String name) {
        this.name = name;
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

    public void setType(final String type) {
        this.type = type;
    }
}
