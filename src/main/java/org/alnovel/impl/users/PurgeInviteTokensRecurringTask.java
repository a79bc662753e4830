/*
 * Recurring task that deletes invite tokens dated more than 30 days in the past and returns how
 * many it removed; its recurrence is not set in this class.
 */
package org.alnovel.impl.users;

import java.util.Date;

import org.alnovel.entities.users.QInviteToken;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Removes all invite tokens created more than 30 days ago
 */
@Component
public class PurgeInviteTokensRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_INVITE_TOKENS;
    }

    @Override
    protected long execute() throws Throwable {
        final QInviteToken token = QInviteToken.inviteToken;
        // Delete tokens created more than 30 days ago
        final Date date = DateHelper.subtract(new Date(), TimeField.DAYS, 30);
        // The comparison is strict, so only tokens dated before the cutoff are deleted; the
        // returned count comes from the bulk delete.
        return rawEntityManagerHandler
                .delete(token)
                .where(token.date.before(date))
                .execute();
    }
}
