/*
 * Deletes failed principal log rows older than one day, once a day, through the base task's delete
 * query. The task reports the number of rows deleted.
 */
package org.alnovel.impl.access;

import java.util.Date;

import org.alnovel.entities.access.QFailedPrincipalLog;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class PurgeFailedPrincipalLogsRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_FAILED_PRINCIPAL_LOGS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // Cutoff is one day before now; a run at 08:00 on the 10th targets rows dated before 08:00
        // on the 9th.
        Date date = DateHelper.subtract(DateHelper.now(), TimeField.DAYS, 1);

        QFailedPrincipalLog failedPrincipalLog = QFailedPrincipalLog.failedPrincipalLog;
        // Strict less-than keeps a row stamped exactly at the cutoff; the row count from execute()
        // is returned.
        return delete(failedPrincipalLog)
                .where(failedPrincipalLog.date.lt(date))
                .execute();
    }

}
