package org.alnovel.model.system.scheduledtasks;

/**
 * Value object for custom recurring task.
 */
public class CustomRecurringTaskVO extends CustomScheduledTaskVO {

    private static final long serialVersionUID = 1L;

}
