/*
 * Purges expired OIDC tokens through the OIDC service on the base task's default schedule and
 * returns the service's count.
 */
package org.alnovel.impl.access;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeOidcTokensRecurringTask extends SimpleRecurringTask {

    @Autowired
    private OidcServiceLocal oidcService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_OIDC_TOKENS;
    }

    @Override
    protected long execute() throws Throwable {
        // Expiry is judged inside the service; this task only triggers it and relays the count.
        return oidcService.purgeExpiredTokens();
    }
}
