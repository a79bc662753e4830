/*
 * Defines the account-archiving background task, which works over id ranges: the base class
 * supplies each range, and this class only names the task's message key and hands each range to
 * the native query handler.
 */
package org.alnovel.impl.banking;

import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.tasks.IdRangeBackgroundTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ArchiveAccountsBackgroundTask extends IdRangeBackgroundTask {
    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.ARCHIVE_ACCOUNTS;
    }

    /**
     * Returns the long reported by the handler for the bounds from and to.
     */
    @Override
    protected long execute(final long from, final long to, final String parameters) {
        return nativeQueryHandler.archiveAccountBalances(from, to);
    }
}
