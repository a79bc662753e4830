package org.alnovel.services.system;

import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskData;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom background task.
 */
public interface CustomBackgroundTaskService extends CRUDService<CustomBackgroundTaskDTO, CustomBackgroundTaskData, Void> {

}
