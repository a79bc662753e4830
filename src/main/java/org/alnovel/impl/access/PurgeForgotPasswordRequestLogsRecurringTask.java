/*
 * Deletes forgot-password request log rows older than one day, once a day, using the base task's
 * delete query. The task returns how many rows were removed.
 */
package org.alnovel.impl.access;

import java.util.Date;

import org.alnovel.entities.access.QForgotPasswordRequestLog;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class PurgeForgotPasswordRequestLogsRecurringTask extends SimpleRecurringTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_FORGOT_PASSWORD_REQUEST_LOGS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // Cutoff is one day before now; a run at 23:00 on the 1st removes rows dated before 23:00
        // on the 31st of the previous month.
        Date date = DateHelper.subtract(DateHelper.now(), TimeField.DAYS, 1);

        QForgotPasswordRequestLog forgotPasswordRequestLog = QForgotPasswordRequestLog.forgotPasswordRequestLog;

        // Strict less-than means a row dated exactly at the cutoff is kept. The result is the
        // deleted row count.
        return delete(forgotPasswordRequestLog)
                .where(forgotPasswordRequestLog.date.lt(date))
                .execute();
    }

}
