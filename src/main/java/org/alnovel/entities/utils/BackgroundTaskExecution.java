/*
 * Maps one row of `background_task_executions`, keyed in practice by its class name plus its
 * context string. A composite unique index on that pair lets the database reject a second row with
 * the same class and context. Timestamps for submission and scheduling start as null and are
 * indexed for time-based lookups. Optional links tie a row to a custom task definition and to a
 * fork/join group.
 */
package org.alnovel.entities.utils;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomBackgroundTask;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;

/**
 * Represents a background-task to be executed. Holds data about both the scheduled tasks and the custom tasks.
 * This entity has no network.
 */
@Entity
@Table(name = "background_task_executions", indexes = {
        @Index(name = "ix_background_task_executions", columnList = "class_name, context", unique = true),
        @Index(name = "ix_background_task_executions_class_name", columnList = "class_name"),
        @Index(name = "ix_background_task_executions_submitted_at", columnList = "submitted_at"),
        @Index(name = "ix_background_task_executions_scheduled_for", columnList = "scheduled_for") })
public class BackgroundTaskExecution extends SimpleEntity {

    static final long serialVersionUID = -3747475486295273770L;

    // Internal fields
    @Basic
    @Column(name = "class_name", nullable = false)
    private String className;
    // Must be non-null. With `class_name` it falls under the unique index, so saving two
    // executions with an equal class name and context fails at the database.
    @Basic
    @Column(name = "context", nullable = false)
    @Lob
    private String context;
    // Required large-object text kept alongside the internal fields. Nothing in this class derives
    // it from the other fields.
    @Basic
    @Column(name = "display", nullable = false)
    @Lob
    private String display;
    // Starts as null and is only changed through `setSubmittedAt`. It is indexed so rows can be
    // searched or ordered by submission time.
    @Temporal(TemporalType.TIMESTAMP)
    @Basic
    @Column(name = "submitted_at")
    private Date submittedAt = null;
    // Stored by ordinal, so inserting or reordering `BackgroundTaskPriority` constants changes the
    // meaning of existing rows. Only appending new constants keeps stored values valid.
    @Basic
    @Column(name = "priority", nullable = false)
    @Enumerated(EnumType.ORDINAL)
    private BackgroundTaskPriority priority;

    // When the task execution is scheduled for
    @Temporal(TemporalType.TIMESTAMP)
    @Basic
    @Column(name = "scheduled_for")
    private Date scheduledFor = null;

    // Custom tasks data
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_id")
    private CustomBackgroundTask custom;

    // Uses the default eager fetch, unlike the lazy `custom` link, so loading an execution also
    // loads its `ForkJoin`. The join column is nullable, so the link may be absent.
    @ManyToOne
    @JoinColumn(name = "fork_join_id")
    private ForkJoin forkJoin;

    public String getClassName() {
        return className;
    }

    public String getContext() {
        return context;
    }

    public CustomBackgroundTask getCustom() {
        return custom;
    }

    public String getDisplay() {
        return display;
    }

    public ForkJoin getForkJoin() {
        return forkJoin;
    }

    public BackgroundTaskPriority getPriority() {
        return priority;
    }

    // Returns null unless a schedule time has been set, since the field starts as null.
    public Date getScheduledFor() {
        return scheduledFor;
    }

    // Returns null until `setSubmittedAt` is called with a value, because the field starts as
    // null.
    public Date getSubmittedAt() {
        return submittedAt;
    }

    public void setClassName(final String className) {
        this.className = className;
    }

    public void setContext(final String context) {
        this.context = context;
    }

    public void setCustom(final CustomBackgroundTask custom) {
        this.custom = custom;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setForkJoin(final ForkJoin forkJoin) {
        this.forkJoin = forkJoin;
    }

    public void setPriority(final BackgroundTaskPriority priority) {
        this.priority = priority;
    }

    public void setScheduledFor(final Date scheduledFor) {
        this.scheduledFor = scheduledFor;
    }

    // Accepts null, which clears the stored timestamp because the column is nullable.
    public void setSubmittedAt(final Date submittedAt) {
        this.submittedAt = submittedAt;
    }

}
