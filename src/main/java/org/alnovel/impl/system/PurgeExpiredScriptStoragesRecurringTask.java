/*
 * Daily task that deletes every script storage row whose expiration date is already in the past.
 * The number of rows deleted is returned as the task's result.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.QScriptStorage;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class PurgeExpiredScriptStoragesRecurringTask extends SimpleRecurringTask {

    private static final QScriptStorage $ = QScriptStorage.scriptStorage;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_EXPIRED_SCRIPT_STORAGES;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // The past() condition is evaluated when the delete runs, so rows expiring later stay for
        // a later run.
        return delete($).where($.expirationDate.past()).execute();
    }

}
