/*
 * Once a day, asks the PIN service to remove expired PINs and reports how many were removed.
 */
package org.alnovel.impl.access;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeExpiredPinsRecurringTask extends SimpleRecurringTask {

    @Autowired
    private PinServiceLocal pinService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_EXPIRED_PINS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // Which PINs count as expired is decided inside the service; this task only triggers it.
        return pinService.removeExpired();
    }

}
