/*
 * Fills in scheduled account fee executions that are missing, by delegating to the account fee log
 * service and returning its count as the run's result. The first run comes one second after start,
 * and later waits last until the next hour.
 */
package org.alnovel.impl.banking;

import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScheduledAccountFeesPollingTask extends SimplePollingTask {

    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;

    @Override
    public Integer getInitialSleepSeconds() {
        return 1;
    }

    @Override
    public String getName() {
        return "Account fees processing";
    }

    @Override
    protected long execute() throws Throwable {
        return accountFeeLogService.insertMissingScheduledExecutions();
    }

    @Override
    protected int getSleepSeconds() {
        return getSecondsUntilNextHour();
    }

}
