/*
 * Extends the custom scheduled task value object with the log entry of its last execution, a
 * single reference that stays null until the setter is called.
 */
package org.alnovel.model.system.scheduledtasks;

/**
 * Detailed value object for custom scheduled task.
 */
public class CustomScheduledTaskDetailedVO extends CustomScheduledTaskVO {

    private static final long serialVersionUID = 1L;

    private CustomScheduledTaskLogVO lastExecution;

    public CustomScheduledTaskLogVO getLastExecution() {
        return lastExecution;
    }

    public void setLastExecution(final CustomScheduledTaskLogVO lastExecution) {
        this.lastExecution = lastExecution;
    }
}
