/*
 * Persists one execution record of a scheduled task: which task ran, when, with what status,
 * message, time taken and error stack trace. The network is not stored but read through the task,
 * and success is derived from the stack trace alone, so callers must set the task before asking
 * for either.
 */
package org.alnovel.entities.system;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogStatus;
import org.alnovel.utils.StringHelper;

/**
 * The log of an execution of a custom scheduled task: a {@link CustomRecurringTaskLog} under
 * another name, in the same table, whose indexes that entity declares. Only one log per task and
 * date is allowed.
 */
@Entity
@Table(name = "custom_recurring_task_logs")
public class CustomScheduledTaskLog extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Required, since the join column is not nullable; lazily fetched, so reading the network may
     * trigger loading the task.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "task_id", nullable = false)
    private CustomScheduledTask task;

    /**
     * Kept as a full timestamp, not just a date, so runs on the same day stay distinct.
     */
    @Basic
    @Column(name = "date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * Stored by constant name, so renaming a status constant orphans rows that already hold the
     * old name.
     */
    @Basic
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private CustomScheduledTaskLogStatus status;

    @Basic
    @Lob
    @Column(name = "message")
    private String message;

    /**
     * Boxed so it can stay null.
     */
    @Basic
    @Column(name = "time_taken")
    private Integer timeTaken;

    /**
     * Mapped as a large object because stack traces can exceed normal column lengths.
     */
    @Basic
    @Lob
    @Column(name = "error_stack_trace")
    private String errorStackTrace;

    public Date getDate() {
        return date;
    }

    public String getErrorStackTrace() {
        return errorStackTrace;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Network getNetwork() {
        // Throws a NullPointerException if no task has been set.
        return task.getNetwork();
    }

    public CustomScheduledTaskLogStatus getStatus() {
        return status;
    }

    public CustomScheduledTask getTask() {
        return task;
    }

    public Integer getTimeTaken() {
        return timeTaken;
    }

    // An execution is successful when no error stack trace was recorded
    public boolean isSuccess() {
        // The status field is not consulted here, so this can disagree with a status value.
        return StringHelper.isBlank(errorStackTrace);
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setErrorStackTrace(final String errorStackTrace) {
        this.errorStackTrace = errorStackTrace;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setStatus(final CustomScheduledTaskLogStatus status) {
        this.status = status;
    }

    public void setTask(final CustomScheduledTask task) {
        this.task = task;
    }

    public void setTimeTaken(final Integer timeTaken) {
        this.timeTaken = timeTaken;
    }

}
