package org.alnovel.impl.system;

import com.mysema.commons.lang.CloseableIterator;
import org.alnovel.entities.system.CustomRecurringTask;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskData;
import org.alnovel.services.system.CustomRecurringTaskService;

/**
 * Local interface of the custom recurring task service, with the methods used by other implementation classes.
 */
public interface CustomRecurringTaskServiceLocal extends CRUDServiceLocal<CustomRecurringTask, CustomRecurringTaskDTO, CustomRecurringTaskData, Void>, CustomRecurringTaskService {

    CloseableIterator<CustomRecurringTask> iterateForRunningNow();

}
