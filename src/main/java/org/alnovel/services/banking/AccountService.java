/*
 * Declares the account contract: balance and status reads at a given DateTime, history and limit
 * overviews across many accounts, per-user limits, and file exports. Each exportX method shares
 * its query type with a searchX or getX method, so one query object can fill a screen and also
 * produce a file in an ExportFormatVO. Reads for one account take an AccountVO, and load turns a
 * Long id into an AccountWithCurrencyVO. Limits are read per account or per user and written back
 * through the two setter methods.
 */
package org.alnovel.services.banking;

import java.util.List;
import javax.validation.constraints.NotNull;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParseException;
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
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitDTO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitVO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountPermissionsData;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.UserAccountBalanceLimitData;
import org.alnovel.model.banking.accounts.UserAccountPaymentAmountLimitData;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceSearchData;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.services.Service;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.Page;

/**
 * Service interface for account.
 */
public interface AccountService extends Service {

    FileInfo exportAccountBalanceLimitsOverview(@NotNull ExportFormatVO format, @NotNull AccountBalanceLimitsOverviewQuery params) throws FrameworkException;

    /**
     * Shares AccountHistoriesOverviewQuery with searchAccountHistoriesOverview and
     * getAccountHistoriesOverviewStatus, so the file can match what the overview search shows.
     */
    FileInfo exportAccountHistoriesOverview(@NotNull ExportFormatVO format, @NotNull AccountHistoriesOverviewQuery params) throws FrameworkException;

    /**
     * Shares AccountHistoryQuery with searchAccountHistory and getAccountHistoryStatus.
     */
    FileInfo exportAccountHistory(@NotNull ExportFormatVO format, @NotNull AccountHistoryQuery params) throws FrameworkException;

    /**
     * Pairs with searchAccountPaymentAmountLimitsOverview through its query type.
     */
    FileInfo exportAccountPaymentAmountLimitsOverview(@NotNull ExportFormatVO format, @NotNull AccountPaymentAmountLimitsOverviewQuery params) throws FrameworkException;

    /**
     * Pairs with searchUsersWithBalances and getUsersWithBalancesOverview through
     * UserWithBalanceQuery.
     */
    FileInfo exportUsersWithBalances(@NotNull ExportFormatVO format, @NotNull UserWithBalanceQuery params) throws FrameworkException;

    /**
     * Takes all of its inputs in one required params object, unlike getAccountStatus, which takes
     * separate DateTime and RateVisibility arguments.
     */
    AccountBalanceHistoryVO getAccountBalanceHistory(@NotNull AccountBalanceHistoryParams params) throws FrameworkException;

    /**
     * Returns the same AccountLimitsOverviewData type as
     * getAccountPaymentAmountLimitsOverviewData, so the two limit overviews share one data shape.
     */
    AccountLimitsOverviewData getAccountBalanceLimitsOverviewData() throws FrameworkException;

    /**
     * Declares no exception, unlike the two limit overview data getters.
     */
    AccountHistoriesOverviewData getAccountHistoriesOverviewData();

    AccountHistoriesOverviewStatusVO getAccountHistoriesOverviewStatus(AccountHistoriesOverviewQuery params);

    /**
     * Takes the same RateVisibility argument as getAccountStatus, so history data and status can
     * be requested with the same visibility choice.
     */
    AccountHistoryData getAccountHistoryData(AccountVO account, RateVisibility rateVisibility);

    AccountWithHistoryStatusVO getAccountHistoryStatus(AccountHistoryQuery params) throws FrameworkException;

    AccountLimitsOverviewData getAccountPaymentAmountLimitsOverviewData() throws FrameworkException;

    /**
     * Takes an InternalAccountOwner rather than one AccountVO. It returns a List of the same
     * AccountWithStatusVO type that getAccountWithStatus returns for a single account, evaluated
     * at the given DateTime.
     */
    List<AccountWithStatusVO> getAccountsSummary(InternalAccountOwner owner, DateTime dateTime) throws FrameworkException;

    /**
     * Declares no exception, while getAccountWithStatus, which takes the same account and
     * DateTime, declares FrameworkException.
     */
    AccountStatusVO getAccountStatus(AccountVO account, DateTime dateTime, RateVisibility rateVisibility);

    AccountWithStatusVO getAccountWithStatus(AccountVO account, DateTime dateTime) throws FrameworkException;

    AccountPermissionsData getPermissions(@NotNull AccountVO account) throws FrameworkException;

    /**
     * Per-account counterpart of getUserAccountsBalanceLimits, which covers every account of a
     * user given by UserLocatorVO.
     */
    UserAccountBalanceLimitData getUserAccountBalanceLimitData(AccountVO vo);

    /**
     * Per-account counterpart of getUserAccountsPaymentAmountLimits.
     */
    UserAccountPaymentAmountLimitData getUserAccountPaymentAmountLimitData(AccountVO vo);

    List<AccountBalanceLimitVO> getUserAccountsBalanceLimits(UserLocatorVO userLocator) throws FrameworkException;

    List<AccountPaymentAmountLimitVO> getUserAccountsPaymentAmountLimits(UserLocatorVO userLocator) throws FrameworkException;

    /**
     * The only method here that declares QueryParseException in addition to FrameworkException.
     */
    UsersWithBalancesOverview getUsersWithBalancesOverview(UserWithBalanceQuery params) throws FrameworkException, QueryParseException;

    UserWithBalanceSearchData getUserWithBalanceSearchData() throws FrameworkException;

    /**
     * The only method here that declares EntityNotFoundException.
     */
    AccountWithCurrencyVO load(Long id) throws EntityNotFoundException;

    /**
     * Returns a Page of the same AccountBalanceLimitVO type that getUserAccountsBalanceLimits
     * returns as a List.
     */
    Page<AccountBalanceLimitVO> searchAccountBalanceLimitsOverview(AccountBalanceLimitsOverviewQuery params);

    Page<AccountHistoryOverviewEntryVO> searchAccountHistoriesOverview(AccountHistoriesOverviewQuery params);

    /**
     * Declares no exception, although getAccountHistoryStatus and exportAccountHistory, which take
     * the same query, both declare FrameworkException.
     */
    Page<AccountHistoryEntryVO> searchAccountHistory(AccountHistoryQuery params);

    Page<AccountPaymentAmountLimitVO> searchAccountPaymentAmountLimitsOverview(AccountPaymentAmountLimitsOverviewQuery params);

    /**
     * The only search here that declares FrameworkException.
     */
    Page<UserWithBalanceVO> searchUsersWithBalances(UserWithBalanceQuery params) throws FrameworkException;

    /**
     * Returns void. The stored limit is read back through getUserAccountBalanceLimitData or
     * getUserAccountsBalanceLimits.
     */
    void setBalanceLimit(AccountBalanceLimitDTO data);

    /**
     * Returns void. Reading back is through getUserAccountPaymentAmountLimitData or
     * getUserAccountsPaymentAmountLimits.
     */
    void setPaymentAmountLimit(AccountPaymentAmountLimitDTO data);

}
