/*
 * Adds running a recurring task by id to the generic CRUD operations for custom recurring tasks.
 */
package org.alnovel.services.system;

import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskData;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom recurring task.
 */
public interface CustomRecurringTaskService extends CRUDService<CustomRecurringTaskDTO, CustomRecurringTaskData, Void> {

    /**
     * Takes a ProfilingEntry along with the task id and returns a boolean.
     */
    boolean run(Long taskId, ProfilingEntry profilingEntry);

}
