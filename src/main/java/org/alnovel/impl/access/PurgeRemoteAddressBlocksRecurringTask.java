/*
 * Clears expired remote address blocks through the IP address service on the base task's default
 * schedule and returns the service's count.
 */
package org.alnovel.impl.access;

import org.alnovel.impl.system.IpAddressServiceLocal;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Purges expired remote address blocks
 */
@Component
public class PurgeRemoteAddressBlocksRecurringTask extends SimpleRecurringTask {

    @Autowired
    private IpAddressServiceLocal ipAddressService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_REMOTE_ADDRESS_BLOCKS;
    }

    @Override
    protected long execute() throws Throwable {
        // Which blocks count as expired is decided inside the service.
        return ipAddressService.purgeExpiredBlocked();
    }
}
