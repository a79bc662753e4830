/*
 * Recurring-task value object extended with a single log entry for the last execution, null until
 * set.
 */
package org.alnovel.model.system.scheduledtasks;

/**
 * Detailed value object for custom recurring task.
 */
public class CustomRecurringTaskDetailedVO extends CustomRecurringTaskVO {

    private static final long serialVersionUID = 1L;

    private CustomRecurringTaskLogVO lastExecution;

    public CustomRecurringTaskLogVO getLastExecution() {
        return lastExecution;
    }

    public void setLastExecution(final CustomRecurringTaskLogVO lastExecution) {
        this.lastExecution = lastExecution;
    }
}
