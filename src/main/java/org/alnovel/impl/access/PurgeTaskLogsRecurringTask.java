/*
 * Once a day, deletes custom recurring task log rows that are older than their own task's
 * purge-days setting. The cutoff is computed in the database for each row, from the current
 * timestamp and that row's task. Tasks whose setting is zero or negative keep all their logs.
 */
package org.alnovel.impl.access;

import ext.java.util.QDate;

import org.alnovel.entities.system.QCustomRecurringTaskLog;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Purges the custom recurring task logs older than the purge logs days of each task
 */
@Component
public class PurgeTaskLogsRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_CUSTOM_TASK_LOGS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        QCustomRecurringTaskLog customRecurringTaskLog = QCustomRecurringTaskLog.customRecurringTaskLog;
        // This wraps the database's current_timestamp expression, so the date is taken on the
        // database side rather than from the Java clock.
        QDate date = new QDate("current_timestamp");
        // Both conditions must hold. For a task set to 7 days, logs dated before now minus 7 days
        // are deleted, while logs of a task set to 0 are never touched.
        return delete(customRecurringTaskLog)
                .where(
                        customRecurringTaskLog.task().purgeLogsDays.gt(0),
                        customRecurringTaskLog.date.before(date.addDays(customRecurringTaskLog.task().purgeLogsDays.negate())))
                .execute();
    }

}
