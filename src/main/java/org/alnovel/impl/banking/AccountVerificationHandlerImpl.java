/*
 * Detects account balances that disagree with their stored data, repairs them with a native query,
 * and reports what was found. fixInconsistentBalances makes a first repair pass. After the
 * surrounding transaction commits, a background thread runs clearInconsistencies, then
 * generateAlerts, then notifyIssueToLicense, in that order. generateAlerts groups the
 * inconsistencies by network and handles them in batches, creating system and user alerts as it
 * goes. It also fills one BalanceInconsistencyParameters object with the affected and below-limit
 * account ids. That same object is then handed to notifyIssueToLicense.
 */
package org.alnovel.impl.banking;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.sql.InconsistentBalance;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.BalanceInconsistencyParameters;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unchecked")
@Component
public class AccountVerificationHandlerImpl extends BaseGlobalHandlerImpl implements AccountVerificationHandler {

    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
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
    private LicenseHandler licenseHandler;

    @Override
    public List<InconsistentBalance> fixInconsistentBalances() {
        // Get all the inconsistencies
        final List<InconsistentBalance> inconsistencies = nativeQueryHandler.fixInconsistentAccountBalances(null);

        // Generate alerts, in the after transaction commit
        if (!inconsistencies.isEmpty()) {
            // Nothing runs unless the current transaction commits. The retry and the alerts then
            // run on an executor thread, so the caller is not held up by the extra repair passes
            // or alert creation.
            InvocationContext.ensure().addCommitListener(false, () -> {
                // Re-attempt to fix the inconsistencies in a background thread
                invokerHandler.getExecutorService().submit(() -> {
                    try {
                        clearInconsistencies(inconsistencies);
                    } catch (Exception e) {
                        // Only log the error, so the alerts are still generated
                        getLogger().warn("Error reattempting to fix balance inconsistencies", e);
                    }
                    // Generate the alerts
                    BalanceInconsistencyParameters params = generateAlerts(inconsistencies);
                    notifyIssueToLicense(params);
                });
            });
        }
        // The caller gets the list from the first pass, even if the background retries later clear
        // some of those entries.
        return inconsistencies;
    }

    /**
     * A null or empty array is passed on as null rather than as an empty list.
     */
    public void rebuildClosedBalances(final Long... accountIds) {
        nativeQueryHandler.rebuildClosedAccountBalances(CollectionHelper.isEmpty(accountIds) ? null : Arrays.asList(accountIds));
    }

    /**
     * Makes at most 10 repair passes as the system user, each in its own READ_WRITE transaction,
     * and each limited to the account ids still pending. Working on a copy leaves the caller's
     * list, which is later used for alerts, unchanged.
     */
    private void clearInconsistencies(List<InconsistentBalance> inconsistencies) {
        SessionData sessionData = SessionDataFactory.system();
        TransactionLevel txLevel = TransactionLevel.READ_WRITE;
        List<InconsistentBalance> todo = new ArrayList<>(inconsistencies);
        // i is tested before it is incremented, so passes run with i equal to 0 through 9, which
        // is 10 passes. The loop stops early once a pass leaves nothing pending.
        for (int i = 0; !todo.isEmpty() && i++ < 10; ) {
            List<Long> accountIds = todo.stream().map(InconsistentBalance::getAccountId).collect(Collectors.toList());
            // Only the entries the query still reports stay pending. For example, if 5 accounts go
            // in and 2 come back, the next pass works on those 2.
            todo.retainAll(invokerHandler.runAsInTransaction(sessionData, txLevel, status -> {
                return nativeQueryHandler.fixInconsistentAccountBalances(accountIds);
            }));
        }
    }

    /**
     * Serializes the partition's InconsistentBalance entries into one JSON payload for a single
     * ACCOUNT_BALANCE_FIXED system alert. Jackson's checked exceptions are rethrown unchecked,
     * which fails this partition's transaction.
     */
    private void createSystemAlert(List<Pair<Account, InconsistentBalance>> inconsistencies) {
        List<InconsistentBalance> balances = inconsistencies.stream().map(Pair::getSecond).collect(Collectors.toList());
        String json;
        try {
            json = jsonConverter.writeValueAsString(balances);
        } catch (JsonGenerationException | JsonMappingException e) {
            throw new IllegalStateException(e);
        }
        alertService.create(SystemAlertType.ACCOUNT_BALANCE_FIXED, json);
    }

    /**
     * Generates a user (or system, for non-user accounts) alert if the balance is below the credit limit
     */
    private boolean createUserAlertIfNeeded(AccountStatusVO status) {
        Account account = find(Account.class, status.getAccountId());
        BigDecimal creditLimit = status.getCreditLimit();
        // An account with no credit limit never gets an alert, and this returns false.
        if (creditLimit == null) {
            return false;
        }
        // Both 100 and -100 become -100, and zero stays zero. With a limit of -100, a balance of
        // -150 is below it and triggers an alert, while -100 itself does not, because the
        // comparison is strict.
        if (!BigDecimalHelper.isZero(creditLimit)) {
            // Normalize the credit limit to a negative value
            creditLimit = creditLimit.abs().negate();
        }
        BigDecimal balance = status.getBalance();
        boolean negative = balance.compareTo(creditLimit) < 0;
        if (negative) {
            if (account instanceof UserAccount) {
                alertService.create(((UserAccount) account).getUser(),
                        UserAlertType.INCONSISTENT_BALANCE_BELOW_LIMIT,
                        account.getType(),
                        new CurrencyAmount(account.getCurrency(), balance),
                        new CurrencyAmount(account.getCurrency(), creditLimit));
            } else {
                alertService.create(SystemAlertType.INCONSISTENT_BALANCE_BELOW_LIMIT,
                        account.getType(),
                        new CurrencyAmount(account.getCurrency(), balance),
                        new CurrencyAmount(account.getCurrency(), creditLimit));
            }
        }
        // True means an alert was created. The caller uses this to record the account as below its
        // limit.
        return negative;
    }

    // Generate the system and user alerts, returning the parameters to send to the license server (null if issue reports are ignored)
    private BalanceInconsistencyParameters generateAlerts(List<InconsistentBalance> inconsistencies) {
        // A mutable holder is used because the lambdas below need an effectively final reference.
        // When issue reports are ignored it stays null, so below-limit ids are never collected.
        final MutableObject<BalanceInconsistencyParameters> ignoreIssuesParameters = new MutableObject<BalanceInconsistencyParameters>(null);
        if (!alnovelProperties.isLicenseIgnoreIssueReports()) {
            ignoreIssuesParameters.set(new BalanceInconsistencyParameters());
            inconsistencies.forEach(l -> ignoreIssuesParameters.get().add(l.getAccountId()));
        }
        // Each network's inconsistencies are handled separately, so they can run under that
        // network's system session.
        inconsistencies.stream().collect(Collectors.groupingBy(InconsistentBalance::getNetworkId)).forEach((networkId, l) -> {
            generateAlerts(networkId, l, ignoreIssuesParameters.get());
        });
        return ignoreIssuesParameters.get();
    }

    private void generateAlerts(Long networkId, List<InconsistentBalance> inconsistencies, BalanceInconsistencyParameters ignoreIssuesParameters) {
        if (CollectionHelper.isEmpty(inconsistencies)) {
            return;
        }
        SessionData sessionData = SessionDataFactory.system();
        TransactionLevel txLevel = TransactionLevel.READ_WRITE;
        QAccount qAccount = QAccount.account;

        // Each batch of at most 20 gets its own READ_WRITE transaction. For example, 45
        // inconsistencies become batches of 20, 20 and 5.
        for (List<InconsistentBalance> partition : Lists.partition(inconsistencies, 20)) {
            invokerHandler.runAsInTransaction(sessionData, txLevel, status -> {
                // Preload accounts and networks
                Network network = networkId == null ? null : find(Network.class, networkId);
                List<Long> accountIds = partition.stream().map(InconsistentBalance::getAccountId).collect(Collectors.toList());
                from(qAccount).where(qAccount.id.in(accountIds)).list(qAccount);
                // The alerts and account statuses are built under a system session bound to this
                // network, not the plain global system session of the outer transaction.
                return invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                    List<Pair<Account, InconsistentBalance>> inconsistenciesPairs = partition.stream().map(this::toPair).collect(Collectors.toList());
                    createSystemAlert(inconsistenciesPairs);
                    List<Account> accounts = inconsistenciesPairs.stream().map(Pair::getFirst).collect(Collectors.toList());
                    // Only UserAccount instances are passed to the user search balance update,
                    // keyed by account, each with its current balance.
                    userSearchHandler.updateBalances(CollectionHelper.filterByType(accounts.stream(), UserAccount.class).collect(Collectors.toMap(a -> a, this::toBalanceUpdateResult)));
                    accounts.stream().map(a -> accountService.getAccountStatus(a, null, null)).forEach(as -> {
                        // The below-limit check and alert happen for every account, but the id is
                        // recorded only when reporting is enabled.
                        if (createUserAlertIfNeeded(as) && ignoreIssuesParameters != null) {
                            ignoreIssuesParameters.addBelowLimit(as.getAccountId());
                        }
                    });
                    return null;
                });
            });
        }
    }

    /**
     * A null parameter means reports are ignored and nothing is sent. Otherwise the report goes
     * out in a separate READ_ONLY transaction, and a failure is logged with its message only.
     */
    private void notifyIssueToLicense(final BalanceInconsistencyParameters ignoreIssuesParameters) {
        if (ignoreIssuesParameters != null) {
            invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
                try {
                    licenseHandler.reportInconsistentBalance(ignoreIssuesParameters);
                } catch (Exception e) {
                    // Only log the error
                    getLogger().warn("Error notifying the license server about balance inconsistencies: {}", e.getMessage());
                }
            });
        }
    }

    /**
     * Builds the search-index update from the account's current balance and stored negativeSince.
     * It is always flagged as unchanged, because only the balance is being refreshed.
     */
    private AccountStatusUpdateResult toBalanceUpdateResult(UserAccount account) {
        AccountStatusUpdateResult res = new AccountStatusUpdateResult();
        res.setAccountId(account.getId());
        res.setBalance(accountService.getBalance(account, null));
        res.setNegativeSince(account.getNegativeSince());
        res.setNegativeSinceChanged(false);
        return res;
    }

    /**
     * The account is looked up by id, and normally comes from the batch preloaded in
     * generateAlerts.
     */
    private Pair<Account, InconsistentBalance> toPair(InconsistentBalance b) {
        return Pair.create(find(Account.class, b.getAccountId()), b);
    }
}
