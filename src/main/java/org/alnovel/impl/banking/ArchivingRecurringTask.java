/*
 * Recurring task, scheduled NEXT_DAY starting from the next slot, that archives account balances
 * older than a retention window of whole months. execute computes the window edge and checks the
 * application record to decide whether to run. It then marks the record with the new edge as
 * unfinished, and archives in a separate transaction whose commit calls finishArchiving. Because
 * execute opens each transaction itself, the marking commits even if archiving later fails.
 */
package org.alnovel.impl.banking;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import org.alnovel.entities.Application;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.NativeQueryHandler;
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
public class ArchivingRecurringTask extends SimpleRecurringTask {

    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NEXT;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.ARCHIVING;
    }

    @Override
    public String getNotesForLogging() {
        int archivingMonths = alnovelProperties.getArchivingMonths();
        // Any value below 1, including zero or a negative number, disables archiving.
        return archivingMonths >= 1 ? String.format("Retention period: %d months", archivingMonths) : "Disabled";
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.NEXT_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        Date windowEdge = getWindowEdge();
        // When archiving is disabled the edge is null, and the task reports 0 without touching the
        // application record.
        if (!shouldRun(windowEdge)) {
            return 0L;
        }
        // The date is stored and the record marked unfinished before archiving starts. If
        // archiving fails, shouldRun on the next day still returns true and the run is retried.
        updateApplication(windowEdge);
        return archiveAccounts();
    }

    @Override
    protected boolean isRunInTransaction() {
        // Returns false because the task manages its own transactions. Running the whole task in
        // one transaction would undo the separate commit of updateApplication.
        return false;
    }

    private long archiveAccounts() {
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            // finishArchiving is called only after the archiving transaction commits, so a
            // rolled-back archive leaves the run marked unfinished.
            InvocationContext.ensure().addCommitListener(true, () -> applicationHandler.finishArchiving(0));
            return nativeQueryHandler.archiveAccountBalances();
        });
    }

    /**
     * Returns the date where the archiving window ends. Non-archived rows
     * are the ones after this date. Returns null if the archiving is not
     * configured
     */
    private Date getWindowEdge() {
        // Mid-month, with 3 months configured, the edge is midnight UTC on the first day of the
        // month three months earlier. Every day in the same month gives the same edge.
        int archivingMonths = alnovelProperties.getArchivingMonths();
        if (archivingMonths < 1) {
            return null;
        }
        // Use the first day of the current month, minus the configured number of months
        return Date.from(OffsetDateTime.now(ZoneOffset.UTC)
                .with(TemporalAdjusters.firstDayOfMonth())
                .truncatedTo(ChronoUnit.DAYS)
                .minusMonths(archivingMonths)
                .toInstant());
    }

    /**
     * Returns whether should need to run the archiving job
     */
    private boolean shouldRun(final Date date) {
        if (date == null) {
            return false;
        }
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
            Application application = applicationHandler.getApplication();
            Date archivingDate = application.getArchivingDate();
            // The job runs if it has never archived, if the edge has moved past the stored date
            // (which only happens when a new month starts), or if the last run did not finish.
            // Otherwise the daily runs within a month are skipped.
            return archivingDate == null || archivingDate.before(date) || !application.isArchivingFinished();
        });
    }

    /**
     * Update the application object to mark that we're archiving before date <code>date</code>
     */
    private void updateApplication(final Date date) {
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            Application application = applicationHandler.getApplication();
            application.setArchivingDate(date);
            application.setArchivingFinished(false);
            return null;
        });
    }
}
