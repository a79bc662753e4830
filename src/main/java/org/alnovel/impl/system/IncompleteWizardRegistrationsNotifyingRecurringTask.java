/*
 * Picks, in batches, custom wizard executions whose notification interval has passed and that are
 * not yet marked as notified. For each picked execution, process schedules a notification
 * background task only when the execution's storage holds a verified email. finish sets the
 * notified flag only when no exception was passed in. Executions with that flag set no longer
 * match the selection query in nextIds.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.QCustomWizardExecution;
import org.alnovel.impl.utils.notifications.IncompleteWizardRegistrationNotifyingBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IncompleteWizardRegistrationsNotifyingRecurringTask extends EntityBatchRecurringTask<CustomWizardExecution> {

    @Autowired
    private BackgroundTaskHandler backgroundTasksHandler;

    @Autowired
    private CustomWizardServiceLocal customWizardService;

    public IncompleteWizardRegistrationsNotifyingRecurringTask() {
        super(CustomWizardExecution.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.NOTIFY_USERS_ON_INCOMPLETE_REGISTRATIONS;
    }

    @Override
    protected void finish(CustomWizardExecution execution, Throwable expt) throws Throwable {
        // A failed run leaves notified unset. The execution therefore still matches the query in
        // nextIds and can be picked again.
        if (expt == null) {
            execution.setNotified(true);
        }
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        QCustomWizardExecution e = QCustomWizardExecution.customWizardExecution;
        // An execution qualifies once its date plus its wizard's configured interval lies before
        // the database's current timestamp. For example, a date of 10:00 with a two-hour interval
        // qualifies after 12:00. Both null and false count as not notified. At most BATCH_SIZE ids
        // are returned per call.
        return from(e)
                .where(e.date.addInterval(e.wizard().incompleteRegistrationNotifyInterval()).before(DateTimeExpression.currentTimestamp())
                        .and(e.notified.isNull().or(e.notified.isFalse())))
                .limit(BATCH_SIZE)
                .list(e.id);
    }

    @Override
    protected void process(CustomWizardExecution execution) throws Throwable {
        // Executions whose storage has no verified email schedule nothing here.
        if (customWizardService.storage(execution).getVerifiedEmail() != null) {
            backgroundTasksHandler.schedule(IncompleteWizardRegistrationNotifyingBackgroundTask.scheduling(execution));
        }
    }
}
