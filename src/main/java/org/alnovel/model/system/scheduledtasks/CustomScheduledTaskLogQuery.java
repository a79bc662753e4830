/*
 * Holds the filters for a search over custom scheduled task log entries, on top of the shared
 * query parameters: a date period, a set of statuses and a task id. Each one is a nullable
 * reference, stored as given.
 */
package org.alnovel.model.system.scheduledtasks;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for custom scheduled task log.
 */
public class CustomScheduledTaskLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private DatePeriodDTO date;
    /**
     * A set, so one query can ask for several statuses at once, for example ERROR and RUNNING
     * together.
     */
    private Set<CustomScheduledTaskLogStatus> status;
    private Long taskId;

    public DatePeriodDTO getDate() {
        return date;
    }

    public Set<CustomScheduledTaskLogStatus> getStatus() {
        return status;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setDate(final DatePeriodDTO date) {
        this.date = date;
    }

    public void setStatus(final Set<CustomScheduledTaskLogStatus> status) {
        this.status = status;
    }

    public void setTaskId(final Long taskId) {
        this.taskId = taskId;
    }
}
