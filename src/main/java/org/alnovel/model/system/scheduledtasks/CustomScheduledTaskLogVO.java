package org.alnovel.model.system.scheduledtasks;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom scheduled task log.
 */
public class CustomScheduledTaskLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
