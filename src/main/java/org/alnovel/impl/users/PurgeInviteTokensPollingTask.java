/*
 * Background task that deletes invite tokens dated more than 30 days before the current time,
 * returning the number of rows removed.
 */
package org.alnovel.impl.users;

import java.util.Date;

import org.alnovel.entities.users.QInviteToken;
import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.springframework.stereotype.Component;

/**
 * Purges invite tokens older than 30 days
 */
@Component
public class PurgeInviteTokensPollingTask extends SimplePollingTask {

    @Override
    public String getName() {
        return "Purge invite tokens";
    }

    @Override
    protected long execute() throws Throwable {
        QInviteToken it = QInviteToken.inviteToken;
        Date limit = DateHelper.subtract(new Date(), TimeField.DAYS, 30);
        // Tokens dated exactly at the cutoff are kept, because the comparison uses before.
        return rawEntityManagerHandler.delete(it).where(it.date.before(limit)).execute();
    }

}
