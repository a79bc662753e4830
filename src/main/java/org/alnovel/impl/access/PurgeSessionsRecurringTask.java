/*
 * Runs every minute to clean up sessions in two passes and report the combined count. The first
 * pass drops expired sessions through the session handler. The second pass, only when a positive
 * retention in days is configured, deletes sessions created before that cutoff. The base task does
 * not wrap a run in a transaction, so the second pass opens its own read-write transaction under
 * the system session. Successful runs are not logged.
 */
package org.alnovel.impl.access;

import java.util.Date;

import org.alnovel.entities.access.QSession;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeSessionsRecurringTask extends SimpleRecurringTask {

    @Autowired
    private SessionHandler sessionHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NEXT;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_SESSIONS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_MINUTE;
    }

    @Override
    protected long execute() throws Throwable {
        // The first pass runs outside any transaction opened by this task.
        int purged = sessionHandler.purgeExpired();

        long purgedSessions = 0;
        // The setting is read each minute, so a change applies on the next run; zero or a negative
        // value skips the second pass.
        final int purgeSessionsDays = alnovelProperties.getPurgeSessionsDays();
        if (purgeSessionsDays > 0) {
            // Because isRunInTransaction() is false, the delete needs this explicit read-write
            // transaction, run as the system session.
            purgedSessions = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (status) -> {
                QSession session = QSession.session;
                // With 7 days configured, a run at 09:00 on the 8th deletes sessions created
                // before 09:00 on the 1st.
                Date date = DateHelper.subtract(new Date(), TimeField.DAYS, purgeSessionsDays);
                return rawEntityManagerHandler.delete(session).where(session.creationDate.before(date)).execute();
            });
        }
        // With 3 expired sessions and 2 old ones purged, the task reports 5.
        return purged + purgedSessions;
    }

    /**
     * The empty override suppresses the success log entry that would otherwise appear every
     * minute.
     */
    @Override
    protected void logTaskSuccess(final String excString, final long duration, final long itemsProcessed) {
        // Don't log this task
    }

    @Override
    protected boolean isRunInTransaction() {
        return false;
    }

}
