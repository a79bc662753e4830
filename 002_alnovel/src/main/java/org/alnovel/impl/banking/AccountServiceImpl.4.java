package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountBalanceLimitLog;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferSummary;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupAccountType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.UserManagementProductAccessor;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounts.AccountBalanceLimitDTO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitLogVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitVO;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitDTO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitLogVO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitVO;
import org.alnovel.model.banking.accounts.AccountPermissionsData;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.BalanceEntryVO;
import org.alnovel.model.banking.accounts.UserAccountBalanceLimitData;
import org.alnovel.model.banking.accounts.UserAccountPaymentAmountLimitData;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.users.products.AccountProfileVisibility;
import org.alnovel.model.users.users.UserAccountData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.alnovel.server.model.app.FrontendDashboardAccountVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Account queries and views: available balances, dashboard balance history, limits, permissions
 * and profile account data.
 */
@Service
public class AccountServiceImpl extends BaseServiceImpl
        implements AccountServiceLocal {

    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    @Override
    public BigDecimal getCurrentAvailableBalance(Account account,
            NativeAccountStatus status) {
        BigDecimal creditLimit = getBalanceLimitLog(account, null).getCreditLimit();
        // A missing credit limit gives null instead of an available balance.
        if (creditLimit == null) {
            return null;
        }
        // Fee reservations are added to the status reservations, so both reduce the available
        // amount.
        return availableBalance(status.getBalance(), creditLimit, status.getReserved().add(getCurrentReservedAmountByAccountFees(account)));
    }

    /**
     * Builds the dashboard view for one account: its current balance, a six-point month-end
     * balance history and, if asked, the latest transfers.
     */
    @Override
    public FrontendDashboardAccountVO getFrontendDashbordAcccount(Account account, final int lastTransfersCount) {
        // Calculate the balance at the end of each of the past months
        final TimeZone timeZone = getSessionData().getConfiguration().getTimeZone();
        LinkedList<Date> dates = new LinkedList<Date>();

        ZonedDateTime nowDate = ZonedDateTime.now(timeZone.toZoneId());
        // Start from the last nanosecond of the previous month, so every point falls inside the
        // month it stands for. On the 10th, for example, the first point is the end of last month.
        ZonedDateTime nextDate = nowDate.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS).minus(1, ChronoUnit.NANOS);

        // Subtract 6 or 5 months from today
        final boolean isPast3rd = nowDate.getDayOfMonth() >= 3;
        // The count depends on the day of month: 5 month ends from the 3rd on, 6 before it.
        for (int i = 0; i < (isPast3rd ? 5 : 6); i++) {
            dates.addFirst(Date.from(nextDate.toInstant()));
            // Each pass steps back to the end of the month before. addFirst keeps the list in
            // ascending order, oldest first.
            nextDate = nextDate.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS).minus(1, ChronoUnit.NANOS);
        }
        // Also add now
        dates.add(null);

        // Calculate the balances
        List<BalanceEntryVO> balanceHistory = doGetAccountBalanceHistory(account, dates);
        BigDecimal balance = CollectionHelper.last(balanceHistory).getAmount();
        // Before the 3rd, the loop has built six month ends plus "now", and this drops the final
        // "now" entry. From the 3rd on, the loop builds five month ends plus "now". Either way the
        // history keeps six points. The balance was read on the line above, before trimming, so
        // trimming never changes it.
        if (!isPast3rd) {
            // Remove the last of the 6 months dates
            balanceHistory = balanceHistory.subList(0, balanceHistory.size() - 1);
        }

        FrontendDashboardAccountVO dashboardAccountVo = new FrontendDashboardAccountVO();
        dashboardAccountVo.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
        dashboardAccountVo.setBalance(balance);
        dashboardAccountVo.setBalanceHistory(balanceHistory);
        // A count of zero or less leaves the last transfers unset.
        if (lastTransfersCount > 0) {
            dashboardAccountVo.setLastTransfers(lastAccountHistoryEntries(account, lastTransfersCount));
        }

        return dashboardAccountVo;
    }

    @Override
    public List<TransferStatusFlow> getManagedFlows(final Account account) {
        // Only flows that the current user manages on this account, as selected by the true flag.
        return getTransferStatusFlows(account, true);
    }

    @Override
    public NativeAccountStatus getNativeAccountStatus(final Account account, Date date) {
        // The native query runs for a single account with a null date, and its one result is taken
        // out of the returned map.
        final Supplier<NativeAccountStatus> supplier = () -> nativeQueryHandler.getAccountStatuses(Collections.singleton(account), null).get(account);
        // Only the current status (null date) can be cached. Statuses for a past date are always
        // queried fresh.
        if (date == null) {
            final InvocationContext ctx = InvocationContext.ensure();
            // The status is reused within the invocation only while it holds this account's lock.
            // Without the lock, every call runs the native query again.
            if (ctx.hasLock(AccountLockKey.of(account))) {
                return ctx.getAttribute(statusCacheKey(account), supplier);
            }
        }
        return supplier.get();
    }

    public String getOwnerName(Account account) {
        // A null account gives a null name.
        if (account == null) {
            return null;
        }
        // System accounts are named after their translated type. User accounts are named after
        // their formatted owner.
        if (account instanceof SystemAccount) {
            return getTranslatedName(account.getType());
        } else {
            return getFormatter().format((AccountOwner) account.getOwner());
        }
    }

    @Override
    public AccountPermissionsData getPermissions(final Account account) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final ProductsAccessor pa = sessionData.getProducts();
        AccountPermissionsData data = new AccountPermissionsData();
        data.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));

        List systemToSystemPayments = null;
        List systemToUserPayments = null;
        List selfPayments = null;
        List receivePayments = null;
        List sendPaymentRequestsToSystem = null;
        List sendPaymentRequestsToUser = null;
        List externalPayments = null;
        // The product accessor depends on who is looking. A system account uses admin products.
        // The logged user's own account uses member products. Any other user account uses
        // user-management products acting as that user.
        if (account.getNature() == AccountTypeNature.SYSTEM) {
            // System account
            AdminProductAccessor admin = pa.admin();
            systemToSystemPayments = admin.getSystemToSystemPayments();
            systemToUserPayments = admin.getSystemToUserPayments();
            externalPayments = admin.getSystemToUserExternalPayments();
        } else {
            if (account.getOwner().equals(sessionData.getLoggedUser())) {
                // User
                MemberProductAccessor member = pa.member();
                systemToSystemPayments = member.getSystemPayments();
                systemToUserPayments = member.getUserPayments();
                selfPayments = member.getSelfPayments();
                // Receive payment types are only set for the owner's own view. Every other branch
                // passes null for them.
                receivePayments = member.getReceivePosPaymentTypes();
                sendPaymentRequestsToSystem = member.getMyPaymentRequestsSendToSystem();
                sendPaymentRequestsToUser = member.getMyPaymentRequestsSendToUser();
                externalPayments = member.getMyExternalPaymentTypes();
            } else {
                // User model via user management
                UserManagementProductAccessor paUser = pa.userManagement();
                systemToSystemPayments = paUser.getSystemPaymentsAsUser();
                systemToUserPayments = paUser.getUserPaymentsAsUser();
                selfPayments = paUser.getSelfPaymentsAsUser();
                sendPaymentRequestsToSystem = paUser.getUserPaymentRequestsSendToSystem();
                sendPaymentRequestsToUser = paUser.getUserPaymentRequestsSendToUser();
                externalPayments = paUser.getExternalPaymentsAsUser();
            }
        }

        AccountType type = account.getType();
        data.setSystemPayments(toVOs(type, systemToSystemPayments));
        data.setUserPayments(toVOs(type, systemToUserPayments));
        data.setSelfPayments(toVOs(type, selfPayments));
        data.setReceivePayments(toVOs(type, receivePayments));
        data.setSendPaymentRequestsToSystem(toVOs(type, sendPaymentRequestsToSystem));
        data.setSendPaymentRequestsToUser(toVOs(type, sendPaymentRequestsToUser));
        data.setExternalPayments(toVOs(type, externalPayments));
        // Visibility is checked separately from the payment lists.
        data.setVisible(accountServiceSecurity.hasVisibility(account));
        return data;
    }

    public AccountPermissionsData getPermissions(@NotNull AccountVO account) {
        return getPermissions(conversionHandler.convert(Account.class, account));
    }

    @Override
    public RestrictedOperatorAccessibleAccounts getRetrictedOperatorAccessibleAccounts() {
        SessionData sessionData = getSessionData();
        // Returns null for anyone who is not a restricted operator.
        if (!sessionData.isRestrictedOperator()) {
            return null;
        }
        Operator operator = sessionData.getLoggedOperator();
        // Copies into a set so that membership can be checked with contains.
        Set<UserAccountType> accessibleAccountTypes = new HashSet<>(sessionData.getProducts().member().getUserAccounts());
        OperatorGroup group = operator.getGroup();
        Set<UserAccountType> ownAccountTypes = new HashSet<>();
        Set<UserAccountType> toAccountTypes = new HashSet<>();
        Set<UserAccountType> fromAccountTypes = new HashSet<>();
        Set<UserAccountType> allAccountTypes = new HashSet<>();
        for (final OperatorGroupAccountType oga : group.getAccountTypes()) {
            // Operator access never reaches beyond the account types the member itself can use.
            if (!accessibleAccountTypes.contains(oga.getAccountType())) {
                // Skip account types the member has no access to
                continue;
            }
            UserAccountType accountType = oga.getAccountType();
            // Access values without a case here add the type to no set.
            switch (oga.getAccess()) {
                case ALL_PAYMENTS:
                    allAccountTypes.add(accountType);
                    break;
                case OWN_PAYMENTS:
                    ownAccountTypes.add(accountType);
                    break;
                case INCOMING_PAYMENTS:
                    toAccountTypes.add(accountType);
                    break;
                case OUTGOING_PAYMENTS:
                    fromAccountTypes.add(accountType);
                    break;
            }
        }
        // Types with ALL_PAYMENTS count as both incoming and outgoing. Own-payment types are kept
        // apart.
        toAccountTypes.addAll(allAccountTypes);
        fromAccountTypes.addAll(allAccountTypes);
        return new RestrictedOperatorAccessibleAccounts(ownAccountTypes, toAccountTypes, fromAccountTypes);
    }

    @Override
    public BigDecimal getUpperCreditLimit(Account account, Date date) {
        // Reads the upper credit limit in effect at the given date.
        return getBalanceLimitLog(account, date).getUpperCreditLimit();
    }

    public UserAccountBalanceLimitData getUserAccountBalanceLimitData(AccountVO account2) {
        UserAccountBalanceLimitData data = new UserAccountBalanceLimitData();
        // The view is editable only with the user account limit management permission.
        data.setEditable(hasPermission(Permission.USER_ACCOUNT_LIMIT_MANAGE));

        UserAccount account = conversionHandler.convert(UserAccount.class, account2);

        final AccountBalanceLimitLog accountBalanceLimitLog = doGetBalanceLimitLog(account, null);

        AccountBalanceLimitDTO balanceLimitDTO = conversionHandler.convert(AccountBalanceLimitDTO.class, account);
        balanceLimitDTO.setCreditLimitFromProduct(accountBalanceLimitLog.isCreditLimitFromProduct());
        // abs().negate() always shows the credit limit as negative, whatever the stored sign: 500
        // and -500 both become -500.
        balanceLimitDTO.setCreditLimit(accountBalanceLimitLog.getCreditLimit().abs().negate());
        balanceLimitDTO.setUpperCreditLimitFromProduct(accountBalanceLimitLog.isUpperCreditLimitFromProduct());
        balanceLimitDTO.setUpperCreditLimit(accountBalanceLimitLog.getUpperCreditLimit());

        // Product defaults come from the account owner's products for this account type, not from
        // the logged user's.
        final MemberProductAccessor productsAccessor = productsHandler.getAccessor(account.getUser()).member(account.getType());

        data.setProductsCreditLimit(ModelHelper.currencyAmount(balanceLimitDTO.getCurrency(), productsAccessor.getDefaultCreditLimit()));
        data.setProductsUpperCreditLimit(ModelHelper.currencyAmount(balanceLimitDTO.getCurrency(), productsAccessor.getDefaultUpperCreditLimit()));

        data.setDto(balanceLimitDTO);
        List<AccountBalanceLimitLogVO> accountLimitLog = conversionHandler.convertList(AccountBalanceLimitLogVO.class, account.getAccountBalanceLimitLog());
        accountLimitLog.forEach(l -> {
            // Log entries without a credit limit stay null. The others get the same
            // always-negative form as the current limit.
            if (l.getCreditLimit() != null)
                l.setCreditLimit(l.getCreditLimit().abs().negate());
        });
        data.setAccountLimitLog(accountLimitLog);

        data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());

        return data;
    }

    public UserAccountPaymentAmountLimitData getUserAccountPaymentAmountLimitData(@NotNull AccountVO account2)
            throws FrameworkException {
        UserAccountPaymentAmountLimitData data = new UserAccountPaymentAmountLimitData();
        // The view is editable only with the payment limit management permission.
        data.setEditable(hasPermission(Permission.USER_ACCOUNT_PAYMENT_LIMIT_MANAGE));
        data.setConfirmationPasswordInput(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());

        UserAccount account = conversionHandler.convert(UserAccount.class, account2);
        AccountPaymentAmountLimitDTO accountPaymentLimitDTO = conversionHandler.convert(AccountPaymentAmountLimitDTO.class, account);
        // The account's own stored limits are copied as they are, whatever the from-product flags
        // say. The product defaults are sent separately below.
        accountPaymentLimitDTO.setMaxLimit(account.getPaymentAmountLimit());
        accountPaymentLimitDTO.setMaxPerDayLimit(account.getPaymentAmountPerDayLimit());
        accountPaymentLimitDTO.setMaxPerWeekLimit(account.getPaymentAmountPerWeekLimit());
        accountPaymentLimitDTO.setMaxPerMonthLimit(account.getPaymentAmountPerMonthLimit());
        accountPaymentLimitDTO.setMaxPerYearLimit(account.getPaymentAmountPerYearLimit());
        accountPaymentLimitDTO.setMaxLimitFromProduct(account.isPaymentAmountLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerDayLimitFromProduct(account.isPaymentAmountPerDayLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerWeekLimitFromProduct(account.isPaymentAmountPerWeekLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerMonthLimitFromProduct(account.isPaymentAmountPerMonthLimitFromProduct());
        accountPaymentLimitDTO.setMaxPerYearLimitFromProduct(account.isPaymentAmountPerYearLimitFromProduct());
        data.setDto(accountPaymentLimitDTO);

        final MemberProductAccessor productsAccessor = productsHandler.getAccessor(account.getUser()).member(account.getType());

        data.setProductsMaxLimit(productsAccessor.getDefaultPaymentAmountLimit());
        data.setProductsMaxPerDayLimit(productsAccessor.getDefaultPaymentAmountPerDayLimit());
        data.setProductsMaxPerWeekLimit(productsAccessor.getDefaultPaymentAmountPerWeekLimit());
        data.setProductsMaxPerMonthLimit(productsAccessor.getDefaultPaymentAmountPerMonthLimit());
        data.setProductsMaxPerYearLimit(productsAccessor.getDefaultPaymentAmountPerYearLimit());

        data.setAccountPaymentAmountLimitLogs(conversionHandler.convertList(AccountPaymentAmountLimitLogVO.class, account.getAccountPaymentAmountLimitLog()));
        return data;
    }

    public List<AccountBalanceLimitVO> getUserAccountsBalanceLimits(UserLocatorVO userLocator) {
        User user = userLocatorHandler.locate(userLocator).getUser();
        // Only visible accounts are listed, so hidden ones get no entry.
        List<UserAccount> userAccounts = listVisible(user);
        List<AccountBalanceLimitVO> result = new ArrayList<AccountBalanceLimitVO>();
        for (UserAccount accounts : userAccounts) {

            AccountBalanceLimitVO balanceLimitVO = conversionHandler.convert(AccountBalanceLimitVO.class, accounts);
            final AccountBalanceLimitLog log = doGetBalanceLimitLog(accounts, null);
            // Only negate() is used here, so the stored sign is flipped: 500 becomes -500.
            balanceLimitVO.setCreditLimit(log.getCreditLimit().negate());
            balanceLimitVO.setCreditLimitFromProduct(log.isCreditLimitFromProduct());
            balanceLimitVO.setUpperCreditLimit(log.getUpperCreditLimit());
            balanceLimitVO.setUpperCreditLimitFromProduct(log.isUpperCreditLimitFromProduct());
            result.add(balanceLimitVO);
        }
        return result;
    }

    @Override
    public List<UserAccountData> getUserAccountsData(final User user) {
        final List<UserAccountData> result = new ArrayList<>();
        // An empty or missing map gives an empty list.
        Map<AccountProfileVisibility, List<Account>> byVisibility = getProfileAccounts(user);
        if (CollectionHelper.isNotEmpty(byVisibility)) {
            final BiFunction<AccountProfileVisibility, Account, UserAccountData> accountFunction = (visibility, account) -> {
                UserAccountData d = null;
                // A HIDDEN account gets no data object, and the loop below drops it.
                if (visibility != AccountProfileVisibility.HIDDEN) {
                    d = new UserAccountData();
                    d.setAccount(conversionHandler.convert(AccountVO.class, account));
                    d.setCurrency(conversionHandler.convert(CurrencyVO.class, account.getCurrency()));
                }
                // The data object is never null in this block or the next, because BALANCE,
                // ACTIVITY and ALL are all non-HIDDEN.
                if (visibility == AccountProfileVisibility.ALL || visibility == AccountProfileVisibility.BALANCE) {
                    d.setStatus(getAccountStatus(account, null, RateVisibility.NOT));
                }
                if (visibility == AccountProfileVisibility.ALL || visibility == AccountProfileVisibility.ACTIVITY) {
                    // Get transactions made (and received) during one month in this account.
                    // Also calculate ALL its transactions
                    final TransferSummary allTimeReceived = transferService.getTransferSummary(new GetTransferSummaryParameters(null, account, null));
                    final TransferSummary allTimePaid = transferService.getTransferSummary(new GetTransferSummaryParameters(account, null, null));
                    // The month period is the one that includes now, in the configured time zone.
                    final DatePeriod oneMonth = DatePeriod.periodIncluding(TimeInterval.ONE_MONTH, getSessionData().getConfiguration().getTimeZone(),
                            DateHelper.now());
                    final TransferSummary monthReceived = transferService.getTransferSummary(new GetTransferSummaryParameters(null, account, oneMonth));
                    final TransferSummary monthPaid = transferService.getTransferSummary(new GetTransferSummaryParameters(account, null, oneMonth));
                    // Transaction counts add both directions together, while paid and received
                    // amounts stay separate.
                    final TransferSummary monthBoth = monthReceived.add(monthPaid);
                    final TransferSummary allTimeBoth = allTimeReceived.add(allTimePaid);
                    d.setTransactionsInPeriod(monthBoth.getCount());
                    d.setTransactionsAllTime(allTimeBoth.getCount());
                    d.setPaidInPeriod(monthPaid.getAmount());
                    d.setPaidAllTime(allTimePaid.getAmount());
                    d.setReceivedInPeriod(monthReceived.getAmount());
                    d.setReceivedAllTime(allTimeReceived.getAmount());
                }
                return d;
            };
            // Results are grouped in the map's key order, not in account order.
            byVisibility.keySet().forEach(visibility -> {
                byVisibility.get(visibility).forEach(account -> {
                    UserAccountData d = accountFunction.apply(visibility, account);
                    if (d != null) {
                        result.add(d);
                    }
                });
            });
        }
        return result;
    }

    public List<AccountPaymentAmountLimitVO> getUserAccountsPaymentAmountLimits(@NotNull UserLocatorVO userLocator)
            throws FrameworkException {
        final User user = userLocatorHandler.locate(userLocator).getUser();
        List<UserAccount> userAccounts = listVisible(user);
        List<AccountPaymentAmountLimitVO> result = new ArrayList<AccountPaymentAmountLimitVO>();

        for (final UserAccount account : userAccounts) {
            AccountPaymentAmountLimitVO accountPaymentAmountLimitVO = conversionHandler.convert(AccountPaymentAmountLimitVO.class, account);
            accountPaymentAmountLimitVO.setMaxLimitFromProduct(account.isPaymentAmountLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerDayLimitFromProduct(account.isPaymentAmountPerDayLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerWeekLimitFromProduct(account.isPaymentAmountPerWeekLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerMonthLimitFromProduct(account.isPaymentAmountPerMonthLimitFromProduct());
            accountPaymentAmountLimitVO.setMaxPerYearLimitFromProduct(account.isPaymentAmountPerYearLimitFromProduct());

            final MemberProductAccessor productsAccessor = productsHandler.getAccessor(user).member(account.getType());

            // When an account follows its product, the product default is reported instead of the
            // account's own stored value.
            accountPaymentAmountLimitVO.setMaxLimit(accountPaymentAmountLimitVO.isMaxLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountLimit()
                    : account.getPaymentAmountLimit());
            accountPaymentAmountLimitVO.setMaxPerDayLimit(accountPaymentAmountLimitVO.isMaxPerDayLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerDayLimit() : account.getPaymentAmountPerDayLimit());
            accountPaymentAmountLimitVO.setMaxPerWeekLimit(
                    accountPaymentAmountLimitVO
                            .isMaxPerWeekLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerWeekLimit()
                                    : account.getPaymentAmountPerWeekLimit()
            );
            accountPaymentAmountLimitVO.setMaxPerMonthLimit(
                    accountPaymentAmountLimitVO
                            .isMaxPerMonthLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerMonthLimit()
                                    : account.getPaymentAmountPerMonthLimit()
            );
            accountPaymentAmountLimitVO.setMaxPerYearLimit(
                    accountPaymentAmountLimitVO
                            .isMaxPerYearLimitFromProduct() ? productsAccessor.getDefaultPaymentAmountPerYearLimit()
                                    : account.getPaymentAmountPerYearLimit()
            );
            result.add(accountPaymentAmountLimitVO);
        }
        return result;
    }

    public UsersWithBalancesOverview getUsersWithBalancesOverview(UserWithBalanceQuery query) throws FrameworkException, QueryParseException {
        // The whole overview comes from the user search handler.
        return userSearchHandler.getBalancesOverview(query);
    }
}
