package org.alnovel.impl.utils.tasks;

import java.util.Date;

import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;

/**
 * Describes a background task execution to be scheduled: which task runs, its context (the
 * request it handles), a text to display it, and optionally when it may start. Executions without
 * a start date run as soon as possible.
 * @param <S> The scheduling type itself, returned by the fluent methods
 */
public abstract class BaseBackgroundTaskScheduling<S extends BaseBackgroundTaskScheduling<S>> {

    private final String className;
    private final String context;
    private final String display;
    private Date startAfter;
    private Long forkJoinId;

    protected BaseBackgroundTaskScheduling(final String className, final Object context, final String display) {
        this.className = className;
        this.context = context == null ? null : context.toString();
        this.display = display;
    }

    /**
     * The class name of the task, or the id of a custom background task
     */
    public String getClassName() {
        return className;
    }

    public String getContext() {
        return context;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * The id of the fork / join the execution belongs to, if any
     */
    public Long getForkJoinId() {
        return forkJoinId;
    }

    /**
     * The priority of the execution
     */
    public abstract BackgroundTaskPriority getPriority();

    /**
     * The date after which the execution may start, or null to start as soon as possible
     */
    public Date getStartAfter() {
        return startAfter;
    }

    /**
     * Returns whether the execution should start as soon as possible
     */
    public boolean isAsSoonAsPossible() {
        return startAfter == null || !startAfter.after(new Date());
    }

    /**
     * Sets the fork / join the execution belongs to
     */
    @SuppressWarnings("unchecked")
    public S forkJoin(final Long forkJoinId) {
        this.forkJoinId = forkJoinId;
        return (S) this;
    }

    /**
     * Sets the date after which the execution may start
     */
    @SuppressWarnings("unchecked")
    public S startAfter(final Date startAfter) {
        this.startAfter = startAfter;
        return (S) this;
    }

    @Override
    public String toString() {
        return display == null ? className + "@" + context : display;
    }
}
