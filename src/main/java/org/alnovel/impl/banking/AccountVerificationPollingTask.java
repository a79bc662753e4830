/*
 * Daily system task that keeps stored account balances consistent. On its first ever run it
 * rebuilds closed account balances; on every run it closes old balances, then asks the native
 * query layer to fix inconsistent balances. execute drives this order, and runs each database step
 * in its own read-write system transaction instead of one enclosing transaction. Accounts still
 * reported as inconsistent are fixed again, up to ten more times. When anything was fixed, the
 * findings are grouped by network into system alerts, user alerts for accounts left below their
 * credit limit and search-index balance updates, and a BalanceInconsistencyParameters summary goes
 * to the license handler.
 */
package org.alnovel.impl.banking;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.StopWatch;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.sql.InconsistentBalance;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.BalanceInconsistencyParameters;
import org.alnovel.impl.system.EntityBackedParameterStorage;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

/**
 * Polling task that fixes inconsistent account balances
 */
@Component
public class AccountVerificationPollingTask extends SimplePollingTask {
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private JsonConverter jsonConverter;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private LicenseHandler licenseHandler;

    /**
     * The first run uses the same schedule as later runs, so it happens at 01:00 the next day, not
     * at startup.
     */
    @Override
    public Date getFirstExecution() {
        return getNextExecution();
    }

    @Override
    public String getName() {
        return "Account verification";
    }

    @Override
    public Date getNextExecution() {
        // Moves the current local time forward one day, then resets it to 01:00:00.000. A call at
        // 15:30 on the 10th gives 01:00 on the 11th; a call at 00:30 on the 10th also gives the
        // 11th, so today's 01:00 is skipped.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    @Override
    protected long execute() throws Throwable {
        // All three steps run as the system session in separate read-write transactions, so
        // balances closed in the second step stay committed even if fixing fails later.
        final SessionData runAs = SessionDataFactory.system();
        final TransactionLevel rw = TransactionLevel.READ_WRITE;
        // If this is the first time this task runs, check if it needs to totally rebuild account balances
        invokerHandler.runAsInTransaction(runAs, rw, this::maybeRebuildAccountBalances);

        // Close old balances
        invokerHandler.runAsInTransaction(runAs, rw, this::closeAccountBalances);

        // Fix the balances
        final List<InconsistentBalance> inconsistencies = invokerHandler.runAsInTransaction(runAs, rw, this::fixInconsistentBalances);
        // Runs after the first fix has committed, and re-fixes only the accounts it reported.
        clearInconsistencies(inconsistencies);
        // The returned count reflects the first fixing pass only; the retries in
        // clearInconsistencies do not change it.
        int total = inconsistencies.size();
        if (total > 0) {
            // At least one inconsistency found: generate the alerts and notify the license server
            BalanceInconsistencyParameters params = new BalanceInconsistencyParameters();
            generateAlerts(inconsistencies, params);
            notifyIssueToLicense(params);
        }
        return total;
    }

    @Override
    protected boolean isRunInTransaction() {
        // This task manages its own transaction
        return false;
    }

    /**
     * Re-runs the fix for the remaining account ids, each time in a new transaction, at most ten
     * times: attempt++ < 10 lets attempts 0 to 9 through. retainAll compares with equals, so an
     * entry stays only when the new run returns an equal InconsistentBalance. Example: three ids
     * go in, the run reports one again, and the next attempt sends only that one id. The loop
     * stops once a run reports none of them. Only the working copy shrinks; the caller's list is
     * left whole for alerting.
     */
    private void clearInconsistencies(List<InconsistentBalance> _inconsistencies) {
        final SessionData runAs = SessionDataFactory.system();
        final TransactionLevel rw = TransactionLevel.READ_WRITE;
        final List<InconsistentBalance> stillInconsistent = new ArrayList<>(_inconsistencies);
        // Keep fixing the account balances until there are no more inconsistencies fixed
        int attempt = 0;
        while (!stillInconsistent.isEmpty() && attempt++ < 10) {
            final List<Long> stillInconsistentIds = stillInconsistent
                    .stream()
                    .map(InconsistentBalance::getAccountId)
                    .collect(Collectors.toList());
            final List<InconsistentBalance> thisRunInconsistent = invokerHandler.runAsInTransaction(runAs, rw, status -> nativeQueryHandler.fixInconsistentAccountBalances(stillInconsistentIds));
            stillInconsistent.retainAll(thisRunInconsistent);
        }
    }

    /**
     * Times the native close step and logs how many balances it closed; the count is returned so
     * it can run as a transactional callback.
     */
    private long closeAccountBalances(final TransactionStatus status) {
        final StopWatch sw = new StopWatch();
        sw.start();
        final long count = nativeQueryHandler.closeAccountBalances();
        getLogger().info("Account verification has closed {} balances in {}", count, sw);
        return count;
    }

    /**
     * Serialises only the InconsistentBalance half of each pair to JSON for one
     * ACCOUNT_BALANCE_FIXED system alert. A JSON failure becomes an IllegalStateException, which
     * ends the batch callback that called it.
     */
    private void createSystemAlert(final List<Pair<Account, InconsistentBalance>> pairs) {
        final List<InconsistentBalance> inconsistencies = pairs
                .stream()
                .map(Pair::getSecond)
                .collect(Collectors.toList());
        final String json;
        try {
            json = jsonConverter.writeValueAsString(inconsistencies);
        } catch (final JsonGenerationException | JsonMappingException e) {
            throw new IllegalStateException(e);
        }
        alertService.create(SystemAlertType.ACCOUNT_BALANCE_FIXED, json);
    }

    /**
     * Generates a user alert and returns true if the balance is below the credit limit. Returns false if there is nothing to do
     */
    private boolean createUserAlertIfNeeded(final AccountStatusVO status) {
        final UserAccount account = find(UserAccount.class, status.getAccountId());
        BigDecimal limit = status.getCreditLimit();
        // Since we are checking for the possibility of getting below the limit, the limit is always taken as negative
        if (!BigDecimalHelper.isZero(limit)) {
            limit = limit.abs().negate();
        }
        BigDecimal balance = status.getBalance();
        // Strictly below: with limit -500, a balance of -500 raises no alert, while -500.01 does.
        boolean belowLimit = balance.compareTo(limit) < 0;
        if (belowLimit) {
            alertService.create(account.getUser(), UserAlertType.INCONSISTENT_BALANCE_BELOW_LIMIT, account.getType(), new CurrencyAmount(account.getCurrency(), balance), new CurrencyAmount(account.getCurrency(), limit));
        }
        return belowLimit;
    }

    /**
     * The first fixing pass, which passes null to the native fix instead of the id list that
     * clearInconsistencies passes.
     */
    private List<InconsistentBalance> fixInconsistentBalances(final TransactionStatus status) {
        final StopWatch sw = new StopWatch();
        sw.start();
        final List<InconsistentBalance> inconsistentencies = nativeQueryHandler.fixInconsistentAccountBalances(null);
        if (inconsistentencies.isEmpty()) {
            getLogger().info("Account verification found no inconsistent account balances in {}", sw);
        } else {
            final StringBuilder message = new StringBuilder()
                    .append("Account verification found and fixed ")
                    .append(inconsistentencies.size())
                    .append(" inconsistent account balances in ")
                    .append(sw)
                    .append(":");
            // Lists each fixed inconsistency on its own bullet line so the whole set lands in one
            // warning entry.
            inconsistentencies.forEach(i -> message.append("\n * ").append(i));
            getLogger().warn(message);
        }
        return inconsistentencies;
    }

    /**
     * Every account id goes into params first. The inconsistencies are then grouped by network id;
     * a null network id is a valid HashMap key and forms its own group.
     */
    private void generateAlerts(final List<InconsistentBalance> inconsistencies, final BalanceInconsistencyParameters params) {
        inconsistencies.forEach(i -> params.add(i.getAccountId()));
        final Map<Long, List<InconsistentBalance>> byNetwork = new HashMap<>();
        inconsistencies.forEach(i -> byNetwork.computeIfAbsent(i.getNetworkId(), k -> new ArrayList<>()).add(i));
        byNetwork.forEach((networkId, balances) -> generateAlerts(networkId, balances, params));
    }

    /**
     * Generates the user and system alerts
     */
    private void generateAlerts(final Long networkId, final List<InconsistentBalance> inconsistencies, final BalanceInconsistencyParameters params) {
        if (CollectionHelper.isEmpty(inconsistencies)) {
            return;
        }
        final SessionData runAs = SessionDataFactory.system();
        final TransactionLevel rw = TransactionLevel.READ_WRITE;
        final QAccount a = QAccount.account;
        // Process the inconsistencies in batches, each in its own transaction
        final List<List<InconsistentBalance>> partitions = Lists.partition(inconsistencies, 20);
        for (final List<InconsistentBalance> batch : partitions) {
            invokerHandler.runAsInTransaction(runAs, rw, status -> {
                // A null network id yields a null network, which is then passed to
                // SessionDataFactory.system for the inner run.
                final Network network = networkId == null ? null : find(Network.class, networkId);
                final List<Long> ids = batch.stream().map(InconsistentBalance::getAccountId).collect(Collectors.toList());
                // Load all accounts of the batch at once
                from(a).where(a.id.in(ids)).list(a);
                // Alert creation and search updates run as a system session scoped to the batch's
                // network, inside the batch transaction.
                return invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                    final List<Pair<Account, InconsistentBalance>> pairs = batch
                            .stream()
                            .map(this::toPair)
                            .collect(Collectors.toList());
                    // Generate the system alert
                    createSystemAlert(pairs);

                    // Generate user alerts
                    final List<UserAccount> userAccounts = CollectionHelper.filterByType(pairs.stream().map(Pair::getFirst), UserAccount.class).collect(Collectors.toList());
                    // Also update the user search index
                    userSearchHandler.updateBalances(userAccounts.stream().collect(Collectors.toMap(acc -> acc, this::toBalanceUpdateResult)));
                    userAccounts
                            .stream()
                            .map(acc -> accountService.getAccountStatus(acc, null, null))
                            // Create the user alert only if is below limit
                            .forEach(s -> {
                                // Only accounts whose current status is below the credit limit are
                                // recorded as below limit in the license summary.
                                if (createUserAlertIfNeeded(s)) {
                                    // This inconsistency also causes the account to go below the limit
                                    params.addBelowLimit(s.getAccountId());
                                }
                            });
                    return null;
                });
            });
        }
    }

    /**
     * Rebuilds closed account balances on the first execution of this task
     */
    private long maybeRebuildAccountBalances(TransactionStatus status) {
        // A stored boolean flag makes the rebuild happen once. It is set before the rebuild runs,
        // in the same transaction, and every later run only logs at debug level and returns 0.
        final EntityBackedParameterStorage storage = getStorage();
        final boolean alreadyRebuilt = storage.getBoolean("balancesRebuilt");
        if (!alreadyRebuilt) {
            final StopWatch sw = new StopWatch();
            sw.start();
            storage.setBoolean("balancesRebuilt", true);
            final long count = nativeQueryHandler.rebuildClosedAccountBalances();
            getLogger().info("Account verification has rebuilt {} closed account balances in {}", count, sw);
            return count;
        } else {
            getLogger().debug("Not rebuilding closed account balances because this is not the first time");
            return 0;
        }
    }

    /**
     * Skipped when the properties say to ignore issue reports. Otherwise it reports in a read-only
     * system transaction. Any exception from the license handler is logged as a warning and not
     * rethrown, so execute still returns its total.
     */
    protected void notifyIssueToLicense(BalanceInconsistencyParameters params) {
        if (!alnovelProperties.isLicenseIgnoreIssueReports()) {
            invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, t -> {
                try {
                    licenseHandler.reportInconsistentBalance(params);
                } catch (Exception e) {
                    getLogger().warn("Error when notifying the license server about balance inconsistencies issue", e);
                }
                return null;
            });
        }
    }

    /**
     * Builds the search-index update from the account's current balance and negative-since date.
     * It marks the negative-since date as unchanged, because this path only corrects the balance.
     */
    private AccountStatusUpdateResult toBalanceUpdateResult(final UserAccount a) {
        final AccountStatusUpdateResult result = new AccountStatusUpdateResult();
        result.setAccountId(a.getId());
        result.setBalance(accountService.getBalance(a, null));
        result.setNegativeSince(a.getNegativeSince());
        result.setNegativeSinceChanged(false);
        return result;
    }

    /**
     * Looks up the account by id so it can be paired with its inconsistency.
     */
    private Pair<Account, InconsistentBalance> toPair(final InconsistentBalance b) {
        final Account account = find(Account.class, b.getAccountId());
        return Pair.create(account, b);
    }

}
