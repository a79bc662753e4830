/*
 * Background task that deletes FCM tokens whose last update is more than six months old, using the
 * creation date when a token was never updated. It runs every 24 hours and reports how many rows
 * were deleted.
 */
package org.alnovel.impl.users;

import java.util.Date;

import org.alnovel.entities.users.QUserFcmToken;
import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.springframework.stereotype.Component;

/**
 * Purges FCM tokens not updated in the last 6 months
 */
@Component
public class PurgeFcmTokensPollingTask extends SimplePollingTask {

    @Override
    public String getName() {
        return "Purge unused Firebase Cloud Messaging tokens";
    }

    @Override
    protected long execute() throws Throwable {
        QUserFcmToken $ = QUserFcmToken.userFcmToken;
        // The cutoff is six calendar months before the current time.
        Date limitDate = DateHelper.subtract(DateHelper.now(), TimeField.MONTHS, 6);
        // coalesce falls back to creationDate when updatedAt is null, so tokens that were never
        // updated still age out.
        long deleted = delete($).where($.updatedAt.coalesce($.creationDate).before(limitDate)).execute();
        return deleted;
    }

    @Override
    protected int getSleepSeconds() {
        // 24 hours
        return 24 * 60 * 60;
    }

}
