package org.alnovel.model.system.scheduledtasks;

/**
 * Data transfer object for custom background task.
 */
public class CustomBackgroundTaskDTO extends CustomScheduledTaskDTO {

    private static final long serialVersionUID = 1L;

}
