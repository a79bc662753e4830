/*
 * Hourly recurring task, first run immediately, that asks the account fee log service to insert
 * missing scheduled fee executions and reports the number the service returns.
 */
package org.alnovel.impl.banking;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScheduledAccountFeesRecurringTask extends SimpleRecurringTask {

    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NOW;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.SCHEDULED_ACCOUNT_FEES;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.NEXT_HOUR;
    }

    @Override
    protected long execute() throws Throwable {
        // Anything the service throws propagates, since execute declares Throwable.
        return accountFeeLogService.insertMissingScheduledExecutions();
    }
}
