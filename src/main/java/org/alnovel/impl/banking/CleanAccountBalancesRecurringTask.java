/*
 * Repeatedly takes batches of account ids that have dirty balance rows and recomputes each
 * account's balance while holding its lock. Ids of accounts passed to finish, or whose lock could
 * not be taken, are kept in lockFailed. The kept ids are excluded from later nextIds calls, and
 * onFinish clears them.
 */
package org.alnovel.impl.banking;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.QDirtyAccountBalance;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Recurring task for processing the pending dirty account balances
 */
@Component
public class CleanAccountBalancesRecurringTask extends EntityBatchRecurringTask<Account> {

	@Autowired
	private AccountServiceLocal accountService;
	@Autowired
	private LockHandler lockHandler;

	/**
	 * The set is held in the component instance and is cleared only in onFinish.
	 */
	private Set<Long> lockFailed;

	public CleanAccountBalancesRecurringTask() {
		super(Account.class);
		this.lockFailed = new HashSet<>();
	}

	@Override
	public MessageKey getMessageKey() {
		return SystemKeys.RecurringTasks.CLEAN_ACCOUNT_BALANCES;
	}

	@Override
	protected void finish(final Account entity, final Throwable exception) throws Throwable {
		lockFailed.add(entity.getId());
	}

	@Override
	protected Collection<Long> nextIds() throws Throwable {
		final QDirtyAccountBalance dirty = QDirtyAccountBalance.dirtyAccountBalance;
		// distinct is needed because one account can have several dirty rows. An empty exclusion
		// set falls back to isNotNull, which avoids an empty NOT IN list.
		return from(dirty).distinct()
				.limit(BATCH_SIZE)
				.where(lockFailed.isEmpty() ? dirty.account().id.isNotNull() : dirty.account().id.notIn(lockFailed))
				.list(dirty.account().id);
	}

	@Override
	protected void onFinish() {
		lockFailed.clear();
	}

	@Override
	protected void process(final Account account) throws Throwable {
		// tryLock does not wait. A busy account is skipped and remembered, so the same batch query
		// does not keep returning it.
		if (lockHandler.tryLock(AccountLockKey.of(account))) {
			final NativeAccountStatus status = accountService.getNativeAccountStatus(account, null);
			// The balance and the dirty transfer ids come from one status read, so the update uses
			// matching values.
			accountService.updateBalance(account, status.getBalance(), status.getDirtyTransferIds());
		} else {
			lockFailed.add(account.getId());
		}
	}
}
