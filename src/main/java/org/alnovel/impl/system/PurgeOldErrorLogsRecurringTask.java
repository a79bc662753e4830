/*
 * Daily task that delegates entirely to the error log service. What counts as old, and how many
 * rows are removed, is decided by deleteOldErrorLogs.
 */
package org.alnovel.impl.system;

import org.alnovel.impl.messaging.ErrorLogServiceLocal;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeOldErrorLogsRecurringTask extends SimpleRecurringTask {

    @Autowired
    private ErrorLogServiceLocal errorLogService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_OLD_ERROR_LOGS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // The service's return value becomes the task's reported count.
        return errorLogService.deleteOldErrorLogs();
    }

}
