/*
 * Deletes one-time password rows dated more than an hour ago, on the base task's default schedule,
 * and returns the deleted row count.
 */
package org.alnovel.impl.access;

import java.util.Date;

import org.alnovel.entities.access.QOtp;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class PurgeOtpsRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_OTPS;
    }

    @Override
    protected long execute() throws Throwable {
        QOtp otp = QOtp.otp;
        // Cutoff is one hour before now; a run at 14:00 removes rows dated before 13:00, and a row
        // at exactly 13:00 stays.
        Date date = DateHelper.subtract(new Date(), TimeField.HOURS, 1);
        return rawEntityManagerHandler.delete(otp).where(otp.date.before(date)).execute();
    }

}
