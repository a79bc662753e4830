/*
 * Records, for each polling task class, when it first ran, when its latest run started and ended,
 * and when it is next due, together with a context string. The class name is the primary key, so
 * there is one row per task class, and a different name means a different row. All state is held
 * in plain fields with getters and setters, and nothing here checks that the dates are in order.
 */
package org.alnovel.entities.utils;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.system.EntityWithParameterStorageContext;

/**
 * Entity that holds information about each polling task execution
 */

@Entity
@Table(name = "polling_task_executions")
public class PollingTaskExecution implements EntityWithParameterStorageContext, Cloneable {

    // Qualified name of the polling task class
    @Id
    @Column(name = "class_name", nullable = false)
    private String className;

    // The nes extecution date, if any
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "next_schedule_date")
    private Date nextScheduleDate;

    // When the last iteration started
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_start_date")
    private Date lastStartDate;

    // When did the last iteration end
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_end_date")
    private Date lastEndDate;

    // When did this task start the first iteration
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "start_date")
    private Date startDate;

    /**
     * Large-object column for the task's context text, read and written through the
     * EntityWithParameterStorageContext methods; it may be null.
     */
    @Basic
    @Lob
    @Column(name = "context")
    private String context;

    public String getClassName() {
        return className;
    }

    @Override
    public String getContext() {
        return context;
    }

    public Date getLastEndDate() {
        return lastEndDate;
    }

    public Date getLastStartDate() {
        return lastStartDate;
    }

    public Date getNextScheduleDate() {
        return nextScheduleDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Sets the primary key, which must be non-null before persisting because the column is
     * declared nullable = false.
     */
    public void setClassName(final String className) {
        this.className = className;
    }

    @Override
    public void setContext(final String context) {
        this.context = context;
    }

    public void setLastEndDate(final Date lastEndDate) {
        this.lastEndDate = lastEndDate;
    }

    public void setLastStartDate(final Date lastStartDate) {
        this.lastStartDate = lastStartDate;
    }

    /**
     * May be null, since the column does not forbid it.
     */
    public void setNextScheduleDate(final Date nextScheduleDate) {
        this.nextScheduleDate = nextScheduleDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }
}
