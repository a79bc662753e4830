/*
 * Hourly task that removes archived entities from the search index. It does work only during the
 * hour of the day configured as the archiving delete start hour, in the configured time zone.
 * Outside that hour it returns 0 without touching the index. Inside it, it passes the current
 * instant to the search handler and returns the number of entities processed. A failed removal is
 * retried once after ten minutes, and entities processed before each failure are still counted.
 */
package org.alnovel.impl.banking;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.search.RemoveArchivedEntitiesFromIndexException;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RemoveArchivedEntitiesFromIndexRecurringTask extends SimpleRecurringTask {

    @Autowired
    private SearchHandler searchHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NOW;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.REMOVE_ARCHIVED_ENTITIES_FROM_INDEX_RECURRING_TASK;
    }

    @Override
    public String getNotesForLogging() {
        return String.format("at %dh, for %dm, %dms delay",
                alnovelProperties.getArchivingDeleteStartHour(),
                alnovelProperties.getArchivingDeleteDurationMinutes(),
                alnovelProperties.getArchivingWaitTimeBetweenDeletesMillis()
        );
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.NEXT_HOUR;
    }

    @Override
    protected long execute() {
        // A null beginning means the current hour is not the configured start hour.
        final Instant beginning = shouldRunNow();
        if (beginning == null) {
            return 0;
        }

        long result = 0;
        try {
            result += searchHandler.removeArchived(beginning);
        } catch (RemoveArchivedEntitiesFromIndexException e) {
            // Entities removed before the failure still count toward the result.
            result += e.getAlreadyProcessed();

            // Wait 10 minutes and try again
            try {
                // Blocks this thread for 600000 ms, ten minutes, before the single retry, which
                // reuses the original beginning instant.
                Thread.sleep(1000 * 60 * 10);
            } catch (InterruptedException ex) {
                // don't care
            }
            try {
                result += searchHandler.removeArchived(beginning);
            } catch (RemoveArchivedEntitiesFromIndexException e1) {
                result += e1.getAlreadyProcessed();
                // Only a failure of the retry is logged, and its partial count is still added.
                logTaskError(null, e1);
            }
        }
        return result;
    }

    @Override
    protected boolean isRunInTransaction() {
        // The removal runs outside a transaction; the hour check opens its own read-only one.
        return false;
    }

    @Override
    protected boolean isVerbose() {
        return false;
    }

    @Override
    protected boolean shouldGenerateErrorLog() {
        return false;
    }

    private Instant shouldRunNow() {
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, transactionStatus ->
        {
            // The time zone comes from the configuration read in the system session, so the hour
            // compared is local to that zone rather than to the server.
            final String timeZoneId = getSessionData().getConfiguration().getTimeZoneId();
            final ZoneId zoneId = ZoneId.of(timeZoneId);
            LocalDateTime dateTime = LocalDateTime.now(zoneId);
            if (alnovelProperties.getArchivingDeleteStartHour() == dateTime.getHour()) {
                return Instant.now();
            } else {
                return null;
            }
        });
    }
}
