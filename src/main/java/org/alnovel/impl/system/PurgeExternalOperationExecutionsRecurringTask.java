/*
 * Recurring task that deletes external redirect execution records more than four hours old. It
 * does not override getRecurrence, so the base class's schedule applies.
 */
package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.entities.system.QExternalRedirectExecution;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class PurgeExternalOperationExecutionsRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_EXTERNAL_OPERATION_EXECUTIONS;
    }

    @Override
    protected long execute() throws Throwable {
        QExternalRedirectExecution $ = QExternalRedirectExecution.externalRedirectExecution;
        // Cutoff is four hours before now. On a run at 14:00, records dated before 10:00 are
        // deleted, while one at exactly 10:00 is kept because the comparison is strictly
        // less-than.
        Date date = DateHelper.subtract(new Date(), TimeField.HOURS, 4);
        return delete($).where($.date.lt(date)).execute();
    }

}
