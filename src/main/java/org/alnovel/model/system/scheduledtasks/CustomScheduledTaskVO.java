package org.alnovel.model.system.scheduledtasks;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for custom scheduled task.
 */
public class CustomScheduledTaskVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
