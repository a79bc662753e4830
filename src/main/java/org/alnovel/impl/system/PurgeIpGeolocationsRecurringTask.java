/*
 * Daily task that deletes IP geolocation rows whose expiration date has passed and returns the
 * number removed.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.QIpGeolocation;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class PurgeIpGeolocationsRecurringTask extends SimpleRecurringTask {

    private static final QIpGeolocation $ = QIpGeolocation.ipGeolocation;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_IP_GEOLOCATIONS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // Deletes through rawEntityManagerHandler rather than the inherited delete helper that the
        // other purge tasks use.
        return rawEntityManagerHandler.delete($)
                .where($.expirationDate.past()).execute();
    }

}
