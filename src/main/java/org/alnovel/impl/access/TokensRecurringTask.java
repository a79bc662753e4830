/*
 * Runs once a day as a recurring task that tells the token service to expire tokens. The value
 * that call returns becomes the run's result.
 */
package org.alnovel.impl.access;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TokensRecurringTask extends SimpleRecurringTask {

    @Autowired
    private TokenServiceLocal tokenService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.TOKENS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // This passes on whatever expireTokens returns. The rules for which tokens expire live in
        // the token service, not here.
        return tokenService.expireTokens();
    }
}
