/*
 * Recurring task that deletes custom wizard execution records dated more than two months ago. It
 * keeps the base class's default recurrence.
 */
package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.entities.system.QCustomWizardExecution;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class PurgeWizardExecutionsRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_WIZARD_EXECUTIONS;
    }

    @Override
    protected long execute() throws Throwable {
        QCustomWizardExecution $ = QCustomWizardExecution.customWizardExecution;
        // Cutoff is two calendar months before now. Records strictly older than that are deleted,
        // and the count is returned.
        Date date = DateHelper.subtract(new Date(), TimeField.MONTHS, 2);
        return delete($).where($.date.lt(date)).execute();
    }

}
