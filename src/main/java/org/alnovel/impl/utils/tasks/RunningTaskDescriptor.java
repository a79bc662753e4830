package org.alnovel.impl.utils.tasks;

import java.io.Serializable;
import java.util.Date;

/**
 * A task which is running: its name, when it started and, for background tasks, the execution
 */
public class RunningTaskDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date startDate;
    private final String taskName;
    private final BackgroundTaskExecutionContext context;

    /**
     * A running background task execution, named after its task class
     */
    public RunningTaskDescriptor(final Date startDate, final BackgroundTaskExecutionContext context) {
        this.startDate = startDate;
        this.taskName = context.getClassName();
        this.context = context;
    }

    /**
     * A running task, named after its class
     */
    public RunningTaskDescriptor(final Date startDate, final String taskName) {
        this.startDate = startDate;
        this.taskName = taskName;
        this.context = null;
    }

    /**
     * Returns the background task execution, or null for other tasks
     */
    public BackgroundTaskExecutionContext getContext() {
        return context;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTaskName() {
        return taskName;
    }

    @Override
    public String toString() {
        return context == null ? taskName : context.toString();
    }
}
