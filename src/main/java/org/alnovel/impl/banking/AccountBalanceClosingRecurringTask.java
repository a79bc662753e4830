/*
 * A daily task that first rebuilds closed account balances, at most once per stored flag, and then
 * closes account balances. It returns the number of balances closed. Each step runs as the system
 * session in its own runAsInTransaction call with read-write level, so the rebuild's work is
 * finished before closing starts.
 */
package org.alnovel.impl.banking;

import org.apache.commons.lang3.time.StopWatch;
import org.alnovel.impl.system.EntityBackedParameterStorage;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

/**
 * Task responsible for closing the account balances
 */
@Component
public class AccountBalanceClosingRecurringTask extends SimpleRecurringTask {

    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NEXT;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.ACCOUNT_BALANCE_CLOSING;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.NEXT_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        final SessionData sessionData = SessionDataFactory.system();
        final TransactionLevel level = TransactionLevel.READ_WRITE;

        // The rebuild count is discarded; only the closed count becomes the task result.
        invokerHandler.runAsInTransaction(sessionData, level, this::maybeRebuildAccountBalances);
        return invokerHandler.runAsInTransaction(sessionData, level, this::closeAccountBalances);
    }

    @Override
    protected boolean isRunInTransaction() {
        // False because execute opens a transaction for each step itself.
        return false;
    }

    private long closeAccountBalances(final TransactionStatus status) {
        final StopWatch watch = new StopWatch();
        watch.start();
        final long closedBalances = nativeQueryHandler.closeAccountBalances();
        // The stop watch is logged through its string form, which shows the elapsed time.
        getLogger().info("{} balances were closed in {}", closedBalances, watch);
        return closedBalances;
    }

    private long maybeRebuildAccountBalances(final TransactionStatus status) {
        final EntityBackedParameterStorage storage = getStorage();
        // Do this rebuild only once
        if (!storage.getBoolean("balancesRebuilt")) {
            final StopWatch watch = new StopWatch();
            watch.start();
            // The flag is written inside the same transaction as the rebuild, so later runs take
            // the else branch and return 0.
            storage.setBoolean("balancesRebuilt", true);
            final long balancesRebuilt = nativeQueryHandler.rebuildClosedAccountBalances(null);
            getLogger().info("{} account balances were rebuilt in {}", balancesRebuilt, watch);
            return balancesRebuilt;
        } else {
            getLogger().debug("Not rebuilding closed account balances because this is not the first time");
            return 0;
        }
    }
}
