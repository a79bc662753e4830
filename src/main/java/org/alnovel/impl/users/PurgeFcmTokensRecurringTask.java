/*
 * Daily recurring task that deletes FCM tokens whose last update, or whose creation if they were
 * never updated, is more than six months old, and returns the number of rows removed.
 */
package org.alnovel.impl.users;

import java.util.Date;

import org.alnovel.entities.users.QUserFcmToken;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Removes FCM tokens that are not updated anymore
 */
@Component
public class PurgeFcmTokensRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_FCM_TOKENS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        final QUserFcmToken token = QUserFcmToken.userFcmToken;
        // Tokens last updated (or, if never updated, created) more than 6 months ago
        final Date date = DateHelper.subtract(DateHelper.now(), TimeField.MONTHS, 6);
        // Example: a token created seven months ago with a null updatedAt is deleted, while one
        // created a year ago but updated last week is kept.
        return delete(token)
                .where(token.updatedAt.coalesce(token.creationDate).before(date))
                .execute();
    }

}
