/*
 * Purges OIDC authorizations through the OIDC service on the base task's default schedule,
 * returning the count the service reports.
 */
package org.alnovel.impl.access;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeOidcAuthorizationsRecurringTask extends SimpleRecurringTask {

    @Autowired
    private OidcServiceLocal oidcService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_OIDC_AUTHORIZATIONS;
    }

    @Override
    protected long execute() throws Throwable {
        // The selection of authorizations to remove is made entirely inside the service.
        return oidcService.purgeAuthorizations();
    }

}
