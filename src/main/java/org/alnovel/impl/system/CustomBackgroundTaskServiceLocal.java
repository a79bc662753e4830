package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomBackgroundTask;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskData;
import org.alnovel.services.system.CustomBackgroundTaskService;

/**
 * Local interface of the custom background task service, with the methods used by other implementation classes.
 */
public interface CustomBackgroundTaskServiceLocal extends CRUDServiceLocal<CustomBackgroundTask, CustomBackgroundTaskDTO, CustomBackgroundTaskData, Void>, CustomBackgroundTaskService {

    List<CustomBackgroundTask> listAll();

}
