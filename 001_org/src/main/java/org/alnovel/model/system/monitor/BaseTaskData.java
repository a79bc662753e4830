package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Data of base task.
 */
public class BaseTaskData extends Bean {

    private static final long serialVersionUID = 1L;

}
