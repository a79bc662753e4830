/*
 * Archives account fee rows once a day through a native query and, when any rows were archived,
 * wakes the recurring task that executes background tasks. The logging note reports the configured
 * retention in days.
 */
package org.alnovel.impl.banking;

import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionRecurringTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DispatchArchiveAccountFeesRecurringTask extends SimpleRecurringTask {
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.DISPATCH_ARCHIVE_ACCOUNT_FEES;
    }

    @Override
    public String getNotesForLogging() {
        int archiveDays = alnovelProperties.getArchiveAccountFeesDays();
        // A retention below 1 is reported as Disabled; 30 gives "Retention period: 30 days".
        return archiveDays >= 1 ? String.format("Retention period: %d days", archiveDays) : "Disabled";
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        long rowsArchived = nativeQueryHandler.insertArchiveAccountFees();
        // The executor is woken only when at least one row was archived; the archived row count is
        // the task's result either way.
        if (rowsArchived > 0) {
            recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
        }
        return rowsArchived;
    }
}
