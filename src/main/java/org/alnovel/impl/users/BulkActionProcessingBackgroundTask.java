/*
 * Runs one bulk action as a low-priority background task identified by the bulk action id.
 * doExecute parses that id and calls processNext repeatedly until it reports nothing processed. It
 * then loads the action in a separate read-write system transaction and marks it finished.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.BulkAction;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Background task for processing bulk action
 */
@Component
public class BulkActionProcessingBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private BulkActionServiceLocal bulkActionService;

    /**
     * Returns a background task scheduling for bulk action processing
     */
    public static BackgroundTaskScheduling scheduling(BulkAction bulkAction) {
        // The bulk action id becomes the task parameter that doExecute later parses back into a
        // long.
        return new BackgroundTaskScheduling(BulkActionProcessingBackgroundTask.class, bulkAction.getId(), "Process bulk action " + bulkAction.getNature() + " with id " + bulkAction.getId());
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.PROCESS_BULK_ACTION;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.LOW;
    }

    @Override
    protected long doExecute(String bulkActionId, ProfilingEntry profilingEntry) {
        // A non-numeric parameter makes parseLong throw NumberFormatException before any
        // processing starts.
        final long actionId = Long.parseLong(bulkActionId);

        // The loop exits on the first false result, so this count is 1 whenever the loop ends
        // normally.
        long skippedPasses = 0L;

        // Process items until there is nothing left to process
        for (;;) {
            final boolean proceeded = bulkActionService.processNext(actionId);
            if (!proceeded) {
                skippedPasses++;
            } else {
                continue;
            }

            break;
        }

        // Runs the finishing step as the system session with read-write access, so it happens only
        // after the processing loop has ended.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (t) -> {
            // And the work is done
            final BulkAction bulkAction = rawEntityManagerHandler.find(BulkAction.class, actionId);
            bulkActionService.markFinished(bulkAction);
            return null;
        });

        return skippedPasses;
    }
}
