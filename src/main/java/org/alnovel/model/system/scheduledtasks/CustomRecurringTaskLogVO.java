package org.alnovel.model.system.scheduledtasks;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom recurring task log.
 */
public class CustomRecurringTaskLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
