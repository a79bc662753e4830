/*
 * Deletes access log rows older than a configured number of days, once a day. A setting below one
 * turns the purge off entirely.
 */
package org.alnovel.impl.access;

import java.util.Date;

import org.alnovel.entities.users.QAccessLog;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Purges the access logs older than the configured number of purge login logs days
 */
@Component
public class PurgeLoginLogsRecurringTask extends SimpleRecurringTask {

    /**
     * Shared static query path for the access log entity, reused by every run.
     */
    private static final QAccessLog accessLog = QAccessLog.accessLog;

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_LOGIN_LOGS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // The retention days come from the application properties and are read on every run, so a
        // change applies to the next daily execution.
        int purgeLoginLogsDays = alnovelProperties.getPurgeLoginLogsDays();
        // Zero or a negative value disables purging, and the task reports 0 processed items.
        if (purgeLoginLogsDays < 1) {
            return 0;
        }
        // With 30 days configured, a run at noon on the 31st deletes logs dated before noon on the
        // 1st.
        Date date = DateHelper.subtract(new Date(), TimeField.DAYS, purgeLoginLogsDays);
        // The delete goes through rawEntityManagerHandler rather than the inherited delete(...).
        // before() is strict, so a row at the exact cutoff stays.
        long deleted = rawEntityManagerHandler.delete(accessLog).where(accessLog.date.before(date)).execute();
        return deleted;
    }
}
