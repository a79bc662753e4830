/*
 * Low-priority background task that archives one account fee log. The task id string is parsed as
 * that log's numeric id, and archiveAccountFee runs in a system READ_WRITE transaction. Its long
 * result becomes the task's result.
 */
package org.alnovel.impl.banking;

import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ArchiveAccountFeeLogBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.ARCHIVE_ACCOUNT_FEE_LOG;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.LOW;
    }

    @Override
    protected long doExecute(final String id,final ProfilingEntry profilingEntry) {
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            // The id is parsed inside the transaction, so a non-numeric id throws
            // NumberFormatException and the transaction does no work.
            final long accountFeeLogId = Long.parseLong(id);
            return accountFeeLogService.archiveAccountFee(accountFeeLogId);
        });
    }
}
