/*
 * Batch task that recomputes balances for accounts that have dirty balance rows. nextIds pages
 * distinct account ids from those rows; process tries the account lock and, when it gets it,
 * writes the recomputed balance together with the dirty transfer ids. Accounts whose lock was
 * busy, or that went through finish, are kept in lockFailed and excluded from later batches until
 * onFinish clears the set.
 */
package org.alnovel.impl.banking;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.QDirtyAccountBalance;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Polling task that fixes accounts which has dirty transfers that are to be processed (removed from the dirty list)
 */
@Component
public class CleanDirtyBalancesPollingTask extends EntityBatchPollingTask<Account> {

    @Autowired
    private AccountServiceLocal accountService;

    @Autowired
    private LockHandler lockHandler;

    /**
     * Ids to skip for the rest of the current run; without it a locked account would be picked
     * again in every batch.
     */
    private Set<Long> lockFailed = new HashSet<>();

    public CleanDirtyBalancesPollingTask() {
        super(Account.class);
    }

    @Override
    public String getName() {
        return "Clean dirty balances";
    }

    @Override
    protected void finish(Account entity, Throwable error) throws Throwable {
        lockFailed.add(entity.getId());
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QDirtyAccountBalance d = QDirtyAccountBalance.dirtyAccountBalance;
        // With an empty skip set the filter only requires a non-null account id; otherwise it
        // excludes the skipped ids. At most BATCH_SIZE distinct ids are returned.
        return from(d)
                .distinct()
                .limit(BATCH_SIZE)
                .where(lockFailed.isEmpty() ? d.account().id.isNotNull() : d.account().id.notIn(lockFailed))
                .list(d.account().id);
    }

    @Override
    protected void onFinish() {
        lockFailed.clear();
    }

    @Override
    protected void process(Account account) throws Throwable {
        // tryLock does not wait: a busy account is skipped instead of blocking the batch.
        boolean acquired = lockHandler.tryLock(LockType.ACCOUNT, account.getId());
        if (acquired) {
            NativeAccountStatus status = accountService.getNativeAccountStatus(account, null);
            accountService.updateBalance(account, status.getBalance(), status.getDirtyTransferIds());
        } else {
            lockFailed.add(account.getId());
        }
    }
}
