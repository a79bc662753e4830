/*
 * Declares the scheduled task operations other implementation classes call. These include
 * computing the next execution date of a task and listing tasks in detailed form. They also cover
 * finding the ids of the tasks due now, running a task by id or on demand from a view object, and
 * searching the execution logs one page at a time.
 */
package org.alnovel.impl.system;

import java.util.Date;
import java.util.List;

import org.alnovel.entities.system.CustomScheduledTask;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskData;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDetailedVO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogQuery;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogVO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskVO;
import org.alnovel.services.system.CustomScheduledTaskService;
import org.alnovel.utils.Page;

/**
 * Local interface of the custom scheduled task service, with the methods used by other implementation classes.
 */
public interface CustomScheduledTaskServiceLocal extends CRUDServiceLocal<CustomScheduledTask, CustomScheduledTaskDTO, CustomScheduledTaskData, Void>, CustomScheduledTaskService {

    Date getNextExecution(CustomScheduledTask task);

    List<CustomScheduledTaskDetailedVO> list() throws FrameworkException;

    /**
     * Returns only ids, which match the Long taskId that run takes, so due tasks can be run
     * without loading their entities first.
     */
    List<Long> listIdsForRunningNow();

    boolean run(Long taskId);

    /**
     * Unlike run, this takes a view object rather than an id and may throw FrameworkException.
     */
    void runNow(CustomScheduledTaskVO vo) throws FrameworkException;

    Page<CustomScheduledTaskLogVO> searchLogs(CustomScheduledTaskLogQuery params) throws FrameworkException;

}
