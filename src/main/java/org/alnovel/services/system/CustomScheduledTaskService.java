package org.alnovel.services.system;

import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskData;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom scheduled task.
 */
public interface CustomScheduledTaskService extends CRUDService<CustomScheduledTaskDTO, CustomScheduledTaskData, Void> {

}
