/*
 * Background task that purges expired sessions through the session handler every 60 seconds,
 * starting 60 seconds after launch. It runs outside a transaction and reports the purge result as
 * the affected-record count.
 */
package org.alnovel.impl.access;

import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeSessionsPollingTask extends SimplePollingTask {

    @Autowired
    private SessionHandler sessionHandler;

    @Override
    public Integer getInitialSleepSeconds() {
        return 60;
    }

    @Override
    public String getName() {
        return "Expired sessions purging";
    }

    @Override
    public int getSleepSeconds() {
        return 60;
    }

    @Override
    protected long execute() throws Throwable {
        return sessionHandler.purgeExpired();
    }

    @Override
    protected boolean isRunInTransaction() {
        return false;
    }

    /**
     * An empty override, so successful runs write no log entry.
     */
    @Override
    protected void logTaskSuccess(final String context, final long timeTaken, final long affectedRecords) {
    }
}
