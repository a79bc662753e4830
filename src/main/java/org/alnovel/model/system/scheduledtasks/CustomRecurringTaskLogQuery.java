/*
 * Query parameters for recurring-task logs: a date period, a set of statuses drawn from ERROR,
 * RUNNING and SUCCESS, and a task id.
 */
package org.alnovel.model.system.scheduledtasks;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for custom recurring task log.
 */
public class CustomRecurringTaskLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private DatePeriodDTO date;
    /**
     * A Set, so each status appears at most once; null until set.
     */
    private Set<CustomRecurringTaskLogStatus> status;
    /**
     * Long wrapper, so the id can be null when not set.
     */
    private Long taskId;

    public DatePeriodDTO getDate() {
        return date;
    }

    public Set<CustomRecurringTaskLogStatus> getStatus() {
        return status;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setDate(final DatePeriodDTO date) {
        this.date = date;
    }

    public void setStatus(final Set<CustomRecurringTaskLogStatus> status) {
        this.status = status;
    }

    public void setTaskId(final Long taskId) {
        this.taskId = taskId;
    }
}
