/*
 * Removes pending device activations started more than an hour ago, through the trusted device
 * service. No recurrence is overridden, so the base task's default schedule applies.
 */
package org.alnovel.impl.access;

import java.util.Date;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Purges pending device activation attempts for more than one hour
 */
@Component
public class PurgeDeviceActivationsRecurringTask extends SimpleRecurringTask {

    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceServiceLocal;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_DEVICE_ACTIVATIONS;
    }

    @Override
    protected long execute() throws Throwable {
        // Cutoff is one hour before now; a run at 10:30 purges activations pending since before
        // 9:30.
        Date date = DateHelper.subtract(DateHelper.now(), TimeField.HOURS, 1);
        // The count the service returns becomes the task's processed item count.
        return trustedDeviceServiceLocal.purgePendingActivations(date);
    }

}
