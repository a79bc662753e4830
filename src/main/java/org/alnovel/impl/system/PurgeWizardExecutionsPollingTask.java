/*
 * Deletes stored custom wizard executions whose date is more than four hours old, each time the
 * polling task runs.
 */
package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.entities.system.QCustomWizardExecution;
import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.springframework.stereotype.Component;

/**
 * Polling tasks that purges expired {@link CustomWizardExecution}'s
 * 
 */
@Component
public class PurgeWizardExecutionsPollingTask extends SimplePollingTask {

    @Override
    public String getName() {
        return "Expired wizard executions purging";
    }

    @Override
    protected long execute() throws Throwable {
        QCustomWizardExecution we = QCustomWizardExecution.customWizardExecution;
        // The cutoff is four hours before now, and the comparison is strict, so a run at 12:00
        // deletes executions dated before 08:00. The return value is the number of rows the delete
        // reports.
        Date limit = DateHelper.subtract(new Date(), TimeField.HOURS, 4);
        return delete(we).where(we.date.lt(limit)).execute();
    }

}
