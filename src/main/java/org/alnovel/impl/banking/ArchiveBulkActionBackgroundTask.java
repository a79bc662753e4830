/*
 * Low-priority background task that archives one bulk action. The task id string is parsed as the
 * bulk action id, and the archive runs in a system READ_WRITE transaction. The service's long
 * result is returned as the task's result.
 */
package org.alnovel.impl.banking;

import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.users.BulkActionServiceLocal;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ArchiveBulkActionBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private BulkActionServiceLocal bulkActionService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.ARCHIVE_BULK_ACTION;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.LOW;
    }

    @Override
    protected long doExecute(final String id,final ProfilingEntry profilingEntry) {
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            // A non-numeric id fails with NumberFormatException before the service is called.
            final long bulkActionId = Long.parseLong(id);
            return bulkActionService.archive(bulkActionId);
        });
    }
}
