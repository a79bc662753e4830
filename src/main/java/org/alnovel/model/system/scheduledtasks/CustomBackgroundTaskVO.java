package org.alnovel.model.system.scheduledtasks;

/**
 * Value object for custom background task.
 */
public class CustomBackgroundTaskVO extends CustomScheduledTaskVO {

    private static final long serialVersionUID = 1L;

}
