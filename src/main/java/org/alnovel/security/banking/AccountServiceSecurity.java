/*
 * Guards every account operation by checking the session's role (admin, broker, user manager, the
 * account owner or a system session), its permissions, the scopes of any OIDC access token and
 * account visibility. Only then does it delegate to the local account service. Public methods call
 * shared check helpers. Those helpers turn account VOs into entities through the conversion
 * handler and throw PermissionDeniedException, or EntityNotFoundException for disallowed statuses.
 * Some checks also change the query: they replace the broker filter of a broker with the logged
 * broker. The users-with-balances methods do not throw when the user part of their query is
 * rejected; they return null, an empty page or a zeroed overview.
 */
package org.alnovel.security.banking;

import static org.alnovel.model.access.Permission.SYSTEM_ACCOUNTS_VIEW;
import static org.alnovel.model.access.Permission.USER_ACCOUNTS_VIEW;
import static org.alnovel.model.access.Permission.USER_ACCOUNT_LIMIT_MANAGE;
import static org.alnovel.model.access.Permission.USER_ACCOUNT_LIMIT_VIEW;
import static org.alnovel.model.access.Permission.USER_ACCOUNT_PAYMENT_LIMIT_MANAGE;
import static org.alnovel.model.access.Permission.USER_ACCOUNT_PAYMENT_LIMIT_VIEW;
import static org.alnovel.model.access.oidcclients.Scope.ACCOUNT_STATUS;
import static org.alnovel.model.utils.ModelHelper.isEmpty;
import static org.alnovel.server.utils.DateHelper.sameDay;
import static org.alnovel.utils.CollectionHelper.asSet;
import static org.alnovel.utils.CollectionHelper.first;
import static org.alnovel.utils.CollectionHelper.isNotEmpty;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.users.GroupListView;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.accounts.AccountBalanceHistoryParams;
import org.alnovel.model.banking.accounts.AccountBalanceHistoryVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitDTO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewData;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryData;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountWithHistoryStatusVO;
import org.alnovel.model.banking.accounts.AccountLimitsOverviewData;
import org.alnovel.model.banking.accounts.AccountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitDTO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitVO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountPermissionsData;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.BalanceLevel;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.UserAccountBalanceLimitData;
import org.alnovel.model.banking.accounts.UserAccountPaymentAmountLimitData;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceSearchData;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.security.users.UserServiceSecurity;
import org.alnovel.services.banking.AccountService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class AccountServiceSecurity extends BaseServiceSecurity implements AccountService {

    /**
     * Local service that does the real work, and also answers the visibility and accessibility
     * questions the checks rely on, such as hasVisibility and hasAccessibleAccounts.
     */
    @Autowired
    private AccountServiceLocal accountService;
    /**
     * Used only to validate the user-related part of a UserWithBalanceQuery; a false result there
     * makes the balance methods return empty results.
     */
    @Autowired
    private UserServiceSecurity userServiceSecurity;

    /**
     * Resolves the owner with locateOrCurrent and applies one rule per case. A system owner needs
     * SYSTEM_ACCOUNTS_VIEW. An unresolved owner is denied. The logged user as owner only needs at
     * least one accessible account. Any other user needs USER_ACCOUNTS_VIEW over that user. A
     * session with no logged user always falls to this last branch.
     */
    public void checkAccessibleAccounts(InternalAccountOwner owner) {
        LocateAccountOwnerResult result = accountHandler.locateOrCurrent(owner, true);
        if (result != null && result.isSystem()) {
            // Checking for accessible accounts over system is by permission
            checkPermission(SYSTEM_ACCOUNTS_VIEW);
        } else {
            // The system branch tolerates a null result only because it checks result != null
            // first; every user branch needs a resolved owner.
            if (result == null) {
                throw new PermissionDeniedException("Checking for accessible accounts over null owner");
            }
            User loggedUser = getSessionData().getLoggedUser();
            if (loggedUser != null && loggedUser.equals(result.getUser())) {
                // The user owner is the same as the logged one: this is just checked for having at least one accessible account
                if (!accountService.hasAccessibleAccounts()) {
                    throw new PermissionDeniedException();
                }
            } else {
                // Covers managers viewing another user's accounts: the permission must hold for
                // that specific user, not just in general.
                permissionOptionalValue(result.getUser()).user(USER_ACCOUNTS_VIEW).check();
            }
        }
    }

    /**
     * Shared by every transaction-style query. Admins may filter by groups, but only by visible,
     * accessible basic-user groups. Everyone else must send no groups. A broker filter is accepted
     * only from a broker filtering by exactly themselves, so {self} passes, {self, other} fails,
     * and any broker filter from a plain member fails.
     */
    public void checkTransQuery(AbstractTransQuery query) {
        SessionData sessionData = getSessionData();
        if (sessionData.isAdmin()) {
            // Admins can filter by accessible groups
            groupsHandler.visibles().accessibles().basicUsers().check(query.getGroups());
        } else {
            // Non-admins can't filter by groups
            PermissionHelper.checkEmpty(query.getGroups());

            // Brokers can only filter by themselves
            if (isNotEmpty(query.getBrokers())) {
                // Only the first broker is converted; order does not matter because the next line
                // rejects any set whose size is not 1.
                User first = conversionHandler.convert(User.class, first(query.getBrokers()));
                if (!sessionData.isBroker() || query.getBrokers().size() != 1 || !sessionData.getLoggedUser().equals(first)) {
                    throw new PermissionDeniedException();
                }
            }

        }
    }

    /**
     * Exports run the same permission and query checks as the matching search, so an export cannot
     * cover more rows than the search would show.
     */
    @Override
    public FileInfo exportAccountBalanceLimitsOverview(@NotNull ExportFormatVO format, @NotNull AccountBalanceLimitsOverviewQuery params) throws FrameworkException {
        // Check base permissions
        checkPermission(USER_ACCOUNT_LIMIT_VIEW);
        // Check that the query is allowed
        checkAccountLimitsOverviewQuery(params);
        return accountService.exportAccountBalanceLimitsOverview(format, params);
    }

    @Override
    public FileInfo exportAccountHistoriesOverview(@NotNull ExportFormatVO format, @NotNull AccountHistoriesOverviewQuery params) throws FrameworkException {
        // Check that the query is allowed
        checkAccountHistoriesOverviewQuery(params);
        return accountService.exportAccountHistoriesOverview(format, params);
    }

    @Override
    public FileInfo exportAccountHistory(@NotNull ExportFormatVO format, @NotNull AccountHistoryQuery params) throws FrameworkException {
        // Check that the query is allowed
        checkAccountHistoryQuery(params);
        return accountService.exportAccountHistory(format, params);
    }

    @Override
    public FileInfo exportAccountPaymentAmountLimitsOverview(@NotNull ExportFormatVO format, @NotNull AccountPaymentAmountLimitsOverviewQuery params) throws FrameworkException {
        // Check base permissions
        checkPermission(USER_ACCOUNT_PAYMENT_LIMIT_VIEW);
        // Check that the query is allowed
        checkAccountLimitsOverviewQuery(params);
        return accountService.exportAccountPaymentAmountLimitsOverview(format, params);
    }

    @Override
    public FileInfo exportUsersWithBalances(@NotNull ExportFormatVO format, @NotNull UserWithBalanceQuery params) throws FrameworkException {
        // A query the user checks reject yields null instead of a file; a missing account view
        // permission still throws inside the check.
        if (!checkUsersWithBalances(params)) {
            return null;
        }
        return accountService.exportUsersWithBalances(format, params);
    }

    @Override
    public AccountBalanceHistoryVO getAccountBalanceHistory(@NotNull AccountBalanceHistoryParams params) throws FrameworkException {
        // Check that the account can be viewed
        checkViewHistory(params.getAccount());
        // Uses the history scope, so an OIDC token granting only status access cannot read a
        // balance history.
        return accountService.getAccountBalanceHistory(params);
    }

    @Override
    public AccountLimitsOverviewData getAccountBalanceLimitsOverviewData() throws FrameworkException {
        checkPermission(USER_ACCOUNT_LIMIT_VIEW);
        return accountService.getAccountBalanceLimitsOverviewData();
    }

    @Override
    public AccountHistoriesOverviewData getAccountHistoriesOverviewData() {
        // Both permissions are passed to the same check; the rule that combines them is decided by
        // checkPermission.
        checkPermission(USER_ACCOUNTS_VIEW, SYSTEM_ACCOUNTS_VIEW);
        return accountService.getAccountHistoriesOverviewData();
    }

    @Override
    public AccountHistoriesOverviewStatusVO getAccountHistoriesOverviewStatus(AccountHistoriesOverviewQuery params) {
        // Check that the query is allowed
        checkAccountHistoriesOverviewQuery(params);
        return accountService.getAccountHistoriesOverviewStatus(params);
    }

    @Override
    public AccountHistoryData getAccountHistoryData(AccountVO account, RateVisibility rateVisibility) {
        // Check that the account can be viewed the history
        checkViewHistory(account);
        return accountService.getAccountHistoryData(account, rateVisibility);
    }

    @Override
    public AccountWithHistoryStatusVO getAccountHistoryStatus(AccountHistoryQuery params) throws FrameworkException {
        // Validate it's either history or current status
        boolean currentDate = isEmpty(params.getPeriod());
        // An empty period means the current status, so only ACCOUNT_STATUS scope is needed. A
        // query with any period counts as history and needs ACCOUNT_HISTORY.
        Scope scope = currentDate ? Scope.ACCOUNT_STATUS : Scope.ACCOUNT_HISTORY;
        checkAccountHistoryQuery(params, scope);
        return accountService.getAccountHistoryStatus(params);
    }

    @Override
    public AccountLimitsOverviewData getAccountPaymentAmountLimitsOverviewData() throws FrameworkException {
        checkPermission(USER_ACCOUNT_PAYMENT_LIMIT_VIEW);
        return accountService.getAccountPaymentAmountLimitsOverviewData();
    }

    @Override
    public List<AccountWithStatusVO> getAccountsSummary(InternalAccountOwner owner, DateTime dateTime) throws FrameworkException {
        // View status requires the basic permissions
        checkAccessibleAccounts(owner);
        // The scope is checked after the owner rules, so a request over an unreachable owner fails
        // on ownership before the token is inspected.
        checkScope(ACCOUNT_STATUS);
        return accountService.getAccountsSummary(owner, dateTime);
    }

    @Override
    public AccountStatusVO getAccountStatus(AccountVO account, DateTime dateTime, RateVisibility rateVisibility) {
        Date date = conversionHandler.toDate(dateTime);
        // Compares days in the configured time zone, not the server's. A null date or a date
        // falling on today needs the status scope; yesterday's date needs the history scope.
        boolean currentDate = dateTime == null || sameDay(getSessionData().getConfiguration().getTimeZone(), date, new Date());
        if (currentDate) {
            checkViewStatus(account);
        } else {
            checkViewHistory(account);
        }
        AccountStatusVO result = accountService.getAccountStatus(account, dateTime, rateVisibility);
        if (result == null) {
            // The local service may return no status after the checks pass; that case is turned
            // into a denial rather than a null result.
            throw new PermissionDeniedException();
        }
        return result;
    }

    @Override
    public AccountWithStatusVO getAccountWithStatus(AccountVO account, DateTime dateTime) throws FrameworkException {
        // Only visibility is checked here; no OIDC scope is required, unlike getAccountStatus.
        checkAccountVisibility(account);
        return accountService.getAccountWithStatus(account, dateTime);
    }

    @Override
    public AccountPermissionsData getPermissions(@NotNull AccountVO account) throws FrameworkException {
        checkAccountVisibility(account);
        return accountService.getPermissions(account);
    }

    @Override
    public UserAccountBalanceLimitData getUserAccountBalanceLimitData(AccountVO vo) {
        // Viewing the limit needs the view permission and a visible account; the returned account
        // entity is reused below for the active check.
        checkPermission(USER_ACCOUNT_LIMIT_VIEW);
        Account account = checkAccountVisibility(vo);
        UserAccountBalanceLimitData data = accountService.getUserAccountBalanceLimitData(vo);

        // Set "editable" according to the account active status and permissions
        data.setEditable(accountService.isActive(account) && hasPermission(USER_ACCOUNT_LIMIT_MANAGE));

        return data;
    }

    @Override
    public UserAccountPaymentAmountLimitData getUserAccountPaymentAmountLimitData(AccountVO vo) {
        checkPermission(USER_ACCOUNT_PAYMENT_LIMIT_VIEW);
        Account account = checkAccountVisibility(vo);
        UserAccountPaymentAmountLimitData data = accountService.getUserAccountPaymentAmountLimitData(vo);

        // Set "editable" according to the account active status and permissions
        data.setEditable(accountService.isActive(account) && hasPermission(USER_ACCOUNT_PAYMENT_LIMIT_MANAGE));

        return data;
    }

    @Override
    public List<AccountBalanceLimitVO> getUserAccountsBalanceLimits(UserLocatorVO userLocator) throws FrameworkException {
        checkPermission(USER_ACCOUNT_LIMIT_VIEW);
        // The view permission is checked first; then the owner rules of checkAccessibleAccounts
        // decide whether this user's accounts may be listed.
        checkAccessibleAccounts(userLocator);
        return accountService.getUserAccountsBalanceLimits(userLocator);
    }

    @Override
    public List<AccountPaymentAmountLimitVO> getUserAccountsPaymentAmountLimits(UserLocatorVO userLocator) throws FrameworkException {
        checkPermission(USER_ACCOUNT_PAYMENT_LIMIT_VIEW);
        checkAccessibleAccounts(userLocator);
        return accountService.getUserAccountsPaymentAmountLimits(userLocator);
    }

    @Override
    public UsersWithBalancesOverview getUsersWithBalancesOverview(UserWithBalanceQuery params) throws FrameworkException, QueryParseException {
        // When the user query is rejected, a zeroed overview is built so callers still get a
        // result in the account type's currency.
        if (!checkUsersWithBalances(params)) {
            UsersWithBalancesOverview overview = new UsersWithBalancesOverview();

            // The account type was already converted and permission-checked inside
            // checkUsersWithBalances, so it is not null here.
            IntegerRangeDTO yellowBalanceRange = params.getYellowBalanceRange();
            UserAccountType accountType = conversionHandler.convert(UserAccountType.class, params.getAccountType());
            CurrencyVO currency = conversionHandler.convert(CurrencyVO.class, accountType.getCurrency());

            // The per-level breakdown is filled only when both ends of the yellow range are set.
            // It then holds one zero summary for every BalanceLevel value. With only a min or only
            // a max, the map stays unset.
            if (yellowBalanceRange != null && yellowBalanceRange.getMin() != null && yellowBalanceRange.getMax() != null) {
                Map<BalanceLevel, AmountSummaryVO> overviewByRange = new HashMap<BalanceLevel, AmountSummaryVO>();
                for (BalanceLevel level : BalanceLevel.values()) {
                    overviewByRange.put(level, ModelHelper.amountSummary(BigDecimal.ZERO, BigDecimal.ZERO, 0, currency));
                }
                overview.setOverviewByRange(overviewByRange);
            }
            overview.setGeneralOverview(ModelHelper.amountSummary(BigDecimal.ZERO, BigDecimal.ZERO, 0, currency));
            return overview;
        }
        return accountService.getUsersWithBalancesOverview(params);
    }

    @Override
    public UserWithBalanceSearchData getUserWithBalanceSearchData() throws FrameworkException {
        SessionData sessionData = getSessionData();
        // Both conditions must hold: the session must manage users and hold USER_ACCOUNTS_VIEW;
        // failing either denies.
        if (!sessionData.isUserManager() || !sessionData.hasPermission(USER_ACCOUNTS_VIEW)) {
            throw new PermissionDeniedException();
        }
        return accountService.getUserWithBalanceSearchData();
    }

    /**
     * Whether the logged user can access the given account: a system account when its type is
     * granted to the logged administrator, a user account of the logged user when its type is
     * granted to the member, or of a managed user when the user management product grants access
     * to its type. When the ids of the accounts with transactions are given, an own account whose
     * type is accessible only if it has transactions must be among them. When requireVisible is
     * set, the account must also be visible by the owner's visibility settings.
     */
    public boolean doHasAccess(final Account account, final boolean requireVisible, final Set<Long> accountIdsWithTransactions) {
        if (account == null) {
            return false;
        }
        final SessionData sessionData = getSessionData();
        // A system session skips every product and visibility rule, including requireVisible.
        if (sessionData.isSystem()) {
            return true;
        }
        final ProductsAccessor products = sessionData.getProducts();
        final AccountType type = account.getType();
        boolean access = false;
        // Each branch grants access only through the products of the matching role. Accounts that
        // are neither system nor user accounts stay false.
        if (account instanceof SystemAccount) {
            access = sessionData.isAdmin() && products.admin().getSystemAccounts().contains(type);
        } else if (account instanceof UserAccount) {
            final User owner = ((UserAccount) account).getUser();
            if (sessionData.isSelf(owner)) {
                // For an own account, the member products must list its type. If its accessibility
                // is ONLY_IF_TRANSACTIONS and a set of ids is given, the id must be in that set. A
                // null set skips this rule. An empty set rejects every such account.
                access = products.member().getUserAccounts().contains(type)
                        && (accountIdsWithTransactions == null
                                || products.member((UserAccountType) type).getAccountAccessibility() != AccountAccessibility.ONLY_IF_TRANSACTIONS
                                || accountIdsWithTransactions.contains(account.getId()));
            } else if (sessionData.isManagerOf(owner)) {
                // A manager's access depends only on the account type granted by user management,
                // not on whether the account has transactions.
                access = products.userManagement().getUserAccountsAccess().contains(type);
            }
        }
        // Visibility is an extra filter applied after access; it cannot grant access on its own.
        return access && (!requireVisible || accountService.hasVisibility(account));
    }

    /**
     * Whether the logged user can access the given account
     */
    public boolean hasAccess(final Account account) {
        // Passes no transaction ids and no visibility requirement, so only the role and product
        // rules apply.
        return doHasAccess(account, false, null);
    }

    /**
     * Whether the given account is visible to the logged user
     */
    public boolean hasVisibility(final Account account) {
        return accountService.hasVisibility(account);
    }

    public boolean isAccessible(Account account) {
        // Delegates to the local service's own access rule, not to doHasAccess in this class.
        return accountService.hasAccess(account);
    }

    /**
     * Loads by locator first; an unknown account counts as not accessible, so callers cannot tell
     * missing from forbidden.
     */
    public boolean isAccessible(AccountLocator locator) {
        try {
            Account account = accountService.load(locator);
            return isAccessible(account);
        } catch (EntityNotFoundException e) {
            return false;
        }
    }

    /**
     * A VO that does not convert to an existing account answers false instead of throwing.
     */
    public boolean isAccessible(AccountVO account) {
        try {
            return isAccessible(conversionHandler.convert(Account.class, account));
        } catch (EntityNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up the owner's account of the given type; an owner without such an account answers
     * false.
     */
    public boolean isAccessible(InternalAccountOwner owner, AccountType type) {
        try {
            Account account = accountService.load(owner, type);
            return isAccessible(account);
        } catch (EntityNotFoundException e) {
            return false;
        }
    }

    @Override
    public AccountWithCurrencyVO load(Long id) throws EntityNotFoundException {
        // Entity check is in place
        return accountService.load(id);
    }

    @Override
    public Page<AccountBalanceLimitVO> searchAccountBalanceLimitsOverview(AccountBalanceLimitsOverviewQuery params) {
        // Check base permissions
        checkPermission(USER_ACCOUNT_LIMIT_VIEW);

        // Check that the query is allowed
        checkAccountLimitsOverviewQuery(params);
        // Runs after the same permission and query checks as the export, so both return the same
        // set of rows.
        return accountService.searchAccountBalanceLimitsOverview(params);
    }

    @Override
    public Page<AccountHistoryOverviewEntryVO> searchAccountHistoriesOverview(AccountHistoriesOverviewQuery params) {
        // Check that the query is allowed
        checkAccountHistoriesOverviewQuery(params);
        return accountService.searchAccountHistoriesOverview(params);
    }

    @Override
    public Page<AccountHistoryEntryVO> searchAccountHistory(AccountHistoryQuery params) {
        // Check that the query is allowed
        checkAccountHistoryQuery(params);
        return accountService.searchAccountHistory(params);
    }

    @Override
    public Page<AccountPaymentAmountLimitVO> searchAccountPaymentAmountLimitsOverview(AccountPaymentAmountLimitsOverviewQuery params) {
        // Check base permissions
        checkPermission(USER_ACCOUNT_PAYMENT_LIMIT_VIEW);

        // Check that the query is allowed
        checkAccountLimitsOverviewQuery(params);
        return accountService.searchAccountPaymentAmountLimitsOverview(params);
    }

    @Override
    public Page<UserWithBalanceVO> searchUsersWithBalances(UserWithBalanceQuery params) throws FrameworkException {
        if (!checkUsersWithBalances(params)) {
            // A rejected user query gives an empty page rather than an error.
            return PageImpl.empty();
        }
        return accountService.searchUsersWithBalances(params);
    }

    @Override
    public void setBalanceLimit(AccountBalanceLimitDTO data) {
        // Check that the account can be viewed
        checkAccountVisibility(data.getAccount());
        // Also check the permission
        checkPermission(USER_ACCOUNT_LIMIT_MANAGE);
        accountService.setBalanceLimit(data);
    }

    @Override
    public void setPaymentAmountLimit(AccountPaymentAmountLimitDTO data) {
        // Check that the account can be viewed
        checkAccountVisibility(data.getAccount());
        // Also check the permission
        checkPermission(USER_ACCOUNT_PAYMENT_LIMIT_MANAGE);
        accountService.setPaymentAmountLimit(data);
    }

    /**
     * Requires at least one visible account and rejects any request made with an access token. It
     * then applies the shared transaction-query rules, checks every account type and currency
     * filter, and checks the broker filter.
     */
    protected void checkAccountHistoriesOverviewQuery(AccountHistoriesOverviewQuery params) {
        // Check the base permissions
        if (!accountService.hasVisibleAccounts() || getSessionData().getAccessToken() != null) {
            throw new PermissionDeniedException();
        }

        // Check the common query restrictions
        checkTransQuery(params);

        // Check accounts and currencies
        checkVOs(AccountType.class, params.getFromAccounts());
        // Each filter set is checked on its own, so one unknown or inaccessible type in either the
        // from or the to set fails the whole query.
        checkVOs(AccountType.class, params.getToAccounts());
        checkVOs(Currency.class, params.getCurrencies());

        // Check the brokers
        checkUserBroker(params);

    }

    protected void checkAccountHistoryQuery(AccountHistoryQuery params) {
        // The plain history search and export default to the history scope; only
        // getAccountHistoryStatus may use the status scope.
        checkAccountHistoryQuery(params, Scope.ACCOUNT_HISTORY);
    }

    /**
     * Validates the broker filter before anything else. For a broker, it then replaces that filter
     * with the broker alone, so a broker who sent no filter is still limited to their own users.
     * Admins and managers need at least one accessible user group.
     */
    protected void checkAccountLimitsOverviewQuery(AccountLimitsOverviewQuery params) {
        // Check the brokers
        checkUserBroker(params);

        SessionData sessionData = getSessionData();

        if (sessionData.isBroker()) {
            // Brokers can only fetch their own accounts
            params.setBrokers(asSet(new UserVO(sessionData.getLoggedUser().getId())));
        }

        // Check the groups
        GroupListView<BasicGroup, BasicGroupVO> users = groupsHandler.visibles().accessibles().basicUsers();
        // Requested groups must be within the visible, accessible basic-user groups; the same list
        // is then used for the emptiness test.
        users.check(params.getGroups());

        // When no user groups are accessible and the logged user is NOT a broker, throw a PermissionDeniedException
        if (users.isEmpty() && !sessionData.isBroker()) {
            throw new PermissionDeniedException();
        }

    }

    /**
     * Makes the entity visibility policy for Account delegate to isAccessible, so visibility
     * follows the local service's access rule.
     */
    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return new BaseEntityCheck<Account>(Account.class) {
            @Override
            public boolean isVisible(SessionData sessionData, Account entity) {
                return AccountServiceSecurity.this.isAccessible(entity);
            }
        };
    }

    /**
     * Combines account visibility with the token scope. A session without an access token gets a
     * null token here and skips the type restriction.
     */
    private Account checkAccountAndScope(AccountVO vo, Scope scope) {
        Account account = checkAccountVisibility(vo);
        OidcAccessToken token = checkScope(scope);
        if (token != null) {
            // Also check the account type restriction
            OidcAuthorization authorization = token.getAuthorization();
            UserAccountType accountType = authorization.getAccountType();
            // A token authorized for one user account type is denied on accounts of any other
            // type; an authorization with no type allows all types.
            if (accountType != null && !accountType.equals(account.getType())) {
                throw new PermissionDeniedException();
            }
        }
        return account;
    }

    /**
     * The shared query rules run first, then account visibility and scope. Only then are the
     * requested statuses checked, since the visible flows depend on the loaded account.
     */
    private void checkAccountHistoryQuery(AccountHistoryQuery params, Scope scope) {
        // Check the common query restrictions
        checkTransQuery(params);

        // Check that the account can be viewed the history
        Account account = checkAccountAndScope(params.getAccount(), scope);

        // Validate the status are included in the possible status
        if (isNotEmpty(params.getStatuses())) {
            // Each requested status must belong to a flow visible on this account; one status
            // outside them rejects the whole query.
            List<TransferStatusFlow> visibleFlows = accountService.getVisibleFlows(account);
            Set<TransferStatus> statuses = conversionHandler.convertSet(TransferStatus.class, params.getStatuses());
            for (TransferStatus status : statuses) {
                if (!visibleFlows.contains(status.getFlow())) {
                    // Throw an EntityNotFound instead a PermissionDenied, following the entity policy
                    throw new EntityNotFoundException(TransferStatus.class, status.getId());
                }
            }
        }
    }

    /**
     * Converts the VO to an entity, then requires visibility; the entity is returned so callers
     * avoid loading it again.
     */
    private Account checkAccountVisibility(AccountVO vo) {
        return checkVisible(conversionHandler.convert(Account.class, vo));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void checkUserBroker(QueryParameters query) {
        SetProperty<UserVO, ? extends QueryParameters> brokersProperty;
        // Check the brokers
        if (query instanceof AccountHistoriesOverviewQuery) {
            brokersProperty = AccountHistoriesOverviewQuery.BROKERS;
        } else if (query instanceof AccountLimitsOverviewQuery) {
            brokersProperty = AccountLimitsOverviewQuery.BROKERS;
        } else {
            throw new IllegalArgumentException();
        }
        SessionData sessionData = getSessionData();
        // A broker may leave the filter empty or name only themselves. An admin's brokers must be
        // valid, checked users. Any other session must send no brokers.
        if (sessionData.isBroker()) {
            Set<UserVO> brokers = query.get(brokersProperty);
            // Brokers can only filter by themselves
            if (CollectionHelper.isNotEmpty(brokers) &&
                    (brokers.size() > 1 || !sessionData.getLoggedUser().equals(first(conversionHandler.convertSet(User.class, brokers))))) {
                throw new PermissionDeniedException();
            }
        } else if (sessionData.isAdmin()) {
            // Admins can filter by brokers
            checkVOs(User.class, (Collection) query.get(brokersProperty));
        } else {
            // Other non-admins can't filter by brokers
            PermissionHelper.checkEmpty((Collection) query.get(brokersProperty));
        }
    }

    /**
     * Throws if the account type is not viewable under USER_ACCOUNTS_VIEW. Returns false only when
     * the user query checks reject the parameters. On success, a broker's filter is replaced with
     * the broker alone.
     */
    private boolean checkUsersWithBalances(UserWithBalanceQuery params) {
        // Check the account type
        UserAccountType accountType = conversionHandler.convert(UserAccountType.class, params.getAccountType());
        permissionOptionalValue(USER_ACCOUNTS_VIEW)
                .value(accountType)
                .check();

        // Check the rest of query parameters
        if (!userServiceSecurity.checkQuery(params)) {
            return false;
        }

        // Done after validation, so the filter a broker submitted is discarded and their own id is
        // always used.
        if (isBroker()) {
            // Brokers can only fetch their own accounts
            params.setBrokers(asSet(new UserVO(getLoggedUser().getId())));
        }

        return true;
    }

    /**
     * History access needs the ACCOUNT_HISTORY scope in addition to visibility and any account
     * type restriction.
     */
    private Account checkViewHistory(AccountVO vo) {
        // Check the account can be viewed
        return checkAccountAndScope(vo, Scope.ACCOUNT_HISTORY);
    }

    /**
     * Status access needs only ACCOUNT_STATUS, so a token limited to status can still read the
     * current balance.
     */
    private Account checkViewStatus(AccountVO vo) {
        // Check the account can be viewed
        return checkAccountAndScope(vo, Scope.ACCOUNT_STATUS);
    }

    /**
     * Visibility comes only from the local service; the role-based rules of doHasAccess are not
     * consulted here.
     */
    private Account checkVisible(Account account) {
        // Check if the current account is visible
        if (!accountService.hasVisibility(account)) {
            throw new PermissionDeniedException();
        }
        return account;
    }
}
