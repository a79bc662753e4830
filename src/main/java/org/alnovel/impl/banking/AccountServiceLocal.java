package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountBalanceLimitLog;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.ExternalPaymentAmountReservation;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.banking.InstallmentAmountReservation;
import org.alnovel.entities.banking.OrderAmountReservation;
import org.alnovel.entities.banking.PendingAuthorizationAmountReservation;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentAmountReservation;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherAmountReservation;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherPackAmountReservation;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.LockAcquisitionException;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountHistoryStatusVO;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.ITransSearchData;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.users.users.UserAccountData;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.model.utils.Transaction;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.services.banking.AccountService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TicketAmountReservation;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherTransactionAmountReservation;
import org.alnovel.entities.banking.VoucherUnblockAmountReservation;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.accounts.AccountPermissionsData;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.server.model.app.FrontendDashboardAccountVO;

/**
 * Implementation-side extension of AccountService. It covers balances and limits, amount
 * reservations, and the account lifecycle. Reservations are paired by subject. Orders, external
 * payments and pending authorizations each have a reserve and a dereserve method for the same
 * type. A scheduled payment is reserved as a whole but dereserved per installment. A voucher pack
 * is reserved as a whole but dereserved per voucher. Every reserve and dereserve method persists
 * what it creates. A null from getUpperCreditLimit covers both system accounts and unlimited
 * credit, so it cannot tell the two apart. hasAccessibleAccounts and hasVisibleAccounts() run in
 * read-only transactions and must not write. The set of statuses allowed to own accounts is
 * unmodifiable, so adding to it throws UnsupportedOperationException.
 */
public interface AccountServiceLocal extends AccountService {

    /**
     * User statuses in which users may own accounts
     */
    public final static Set<UserStatus> POSSIBLE_STATUSES_TO_OWN_ACCOUNTS = Collections.unmodifiableSet(EnumSet.of(UserStatus.ACTIVE,
            UserStatus.BLOCKED, UserStatus.DISABLED));

    /**
     * Attribute name constants. These values are independent of the similarly named constants in
     * AccountFeeLogServiceLocal.
     */
    public final static String ATTR_ACCOUNT = "account";
    public final static String ATTR_ACCOUNT_TYPE = "type";
    public final static String ATTR_OWNER = "owner";

    /**
     * Holds the results of the account adjust procedure
     */
    public static class AdjustAccountsResult {
        /**
         * All the lists start as Collections.emptyList(), so an untouched result never returns
         * null. Those defaults are immutable, though. Adding to them throws
         * UnsupportedOperationException, so a list must be replaced through its setter.
         */
        private List<UserAccountType> disposedAccounts = Collections.emptyList();
        private List<UserAccountType> createdAccounts = Collections.emptyList();
        private List<UserAccountType> activatedAccounts = Collections.emptyList();
        private List<Currency> disposedCurrencies = Collections.emptyList();
        private List<String> newAccountNumbers = Collections.emptyList();
        private int canceledOrders;
        private int disabledAds;
        private int disabledDeliveryMethods;

        /**
         * Types of the accounts that were traversed from BLOCKED or DISABLED to ACTIVE
         */
        public List<UserAccountType> getActivatedAccounts() {
            return activatedAccounts;
        }

        /**
         * Number of orders canceled because their currency is no longer usable by the user
         */
        public int getCanceledOrders() {
            return canceledOrders;
        }

        /**
         * Types of the accounts that were configured for the user (and was not already present) and created
         */
        public List<UserAccountType> getCreatedAccounts() {
            return createdAccounts;
        }

        /**
         * Number of advertisements disabled because their currency is no longer usable by the user
         */
        public int getDisabledAds() {
            return disabledAds;
        }

        /**
         * Number of delivery methods disabled because their currency is no longer usable by the user
         */
        public int getDisabledDeliveryMethods() {
            return disabledDeliveryMethods;
        }

        /**
         * Types of the accounts that were previously configured but no longer configured for the user, hence marked as disposed
         */
        public List<UserAccountType> getDisposedAccounts() {
            return disposedAccounts;
        }

        /**
         * Currencies of the disposed accounts in which the user has no other account
         */
        public List<Currency> getDisposedCurrencies() {
            return disposedCurrencies;
        }

        /**
         * Numbers given to accounts which had none
         */
        public List<String> getNewAccountNumbers() {
            return newAccountNumbers;
        }

        /**
         * Whether nothing was changed for the user
         */
        public boolean isEmptyResult() {
            return CollectionHelper.isEmpty(disposedAccounts) && CollectionHelper.isEmpty(createdAccounts) && CollectionHelper.isEmpty(activatedAccounts)
                    && CollectionHelper.isEmpty(disposedCurrencies) && CollectionHelper.isEmpty(newAccountNumbers)
                    && canceledOrders == 0 && disabledAds == 0 && disabledDeliveryMethods == 0;
        }

        /**
         * Like the other list setters, this stores the given reference without copying it. Passing
         * null replaces the empty default, and the getter then returns null.
         */
        public void setActivatedAccounts(final List<UserAccountType> activatedAccounts) {
            this.activatedAccounts = activatedAccounts;
        }

        public void setCanceledOrders(final int canceledOrders) {
            this.canceledOrders = canceledOrders;
        }

        public void setCreatedAccounts(final List<UserAccountType> createdAccounts) {
            this.createdAccounts = createdAccounts;
        }

        public void setDisabledAds(final int disabledAds) {
            this.disabledAds = disabledAds;
        }

        public void setDisabledDeliveryMethods(final int disabledDeliveryMethods) {
            this.disabledDeliveryMethods = disabledDeliveryMethods;
        }

        public void setDisposedAccounts(final List<UserAccountType> disposedAccounts) {
            this.disposedAccounts = disposedAccounts;
        }

        public void setDisposedCurrencies(final List<Currency> disposedCurrencies) {
            this.disposedCurrencies = disposedCurrencies;
        }

        public void setNewAccountNumbers(final List<String> newAccountNumbers) {
            this.newAccountNumbers = newAccountNumbers;
        }
    }

    /**
     * Returns true if there's already an account with the given number or is reserved for a user in newRegistration state.
     */
    boolean accountNumberExistsOrIsReserved(
            AccountNumberConfiguration numberConfiguration, String number);

    /**
     * Adjust the accounts on the given user. May create disposed / active accounts depending on the user's status and groups.
     * After that has been executed, the users's {@link Group} may be adjusted in order to reflect the new possible account types
     */
    AdjustAccountsResult adjustAccounts(User user);

    /**
     * Throwing form of the active check. Use isActive(Account) where a boolean is wanted instead
     * of an exception.
     */
    void checkActive(Account account) throws IllegalActionException;

    /**
     * Owner-level variant of the same check, raising the same IllegalActionException.
     */
    void checkActive(AccountOwner owner) throws IllegalActionException;

    /**
     * Checks whether the given amount is available for the given account at this moment.<br>
     * If it isn't, raises an {@link InsufficientBalanceException}.
     */
    void checkAvailableBalance(Account account, BigDecimal amount)
            throws InsufficientBalanceException, LockAcquisitionException;

    /**
     * Creates the account for a system account type. list, listAll and listVisible never return
     * system accounts, and hasAccess returns false for them.
     */
    SystemAccount createSystemAccount(SystemAccountType systemAccountType);

    /**
     * Dereserves the amount for authorization for the given payment. The new
     * dereservation will be persisted.
     * @return The newly created {@link PendingAuthorizationAmountReservation} object
     */
    PendingAuthorizationAmountReservation dereserveAmountForAuthorization(BasePayment pendingAuthorizationPayment);

    /**
     * Dereserves the remaining amount on the given external payment (that was originally reserved). The new dereservation will be persisted.
     * @return The newly created {@link ExternalPaymentAmountReservation} object
     */
    ExternalPaymentAmountReservation dereserveAmount(
            ExternalPayment externalPayment);

    /**
     * Dereserves the amount for the given order. The new dereservation will be persisted.
     * @return The newly created {@link OrderAmountReservation} object
     */
    OrderAmountReservation dereserveAmount(
            Order order);

    /**
     * Dereserves the amount for the given installment. The new
     * dereservation will be persisted.
     * @return The newly created {@link InstallmentAmountReservation} object
     */
    InstallmentAmountReservation dereserveAmount(
            ScheduledPaymentInstallment installment);

    /**
     * Dereserves the amount remaining for the given voucher, and saves the reservation. Returns null if no more amount is reserved.
     */
    VoucherAmountReservation dereserveAmountIfNeeded(Voucher voucher);

    /**
     * Fill the given {@link ITransSearchData} from the parameters
     * @param filterBy If set, filters by the related owner
     * @param context If set, filters by the value of the given {@link ExportFormatContext}
     */
    void fillTransSearchData(ITransSearchData transSearchData, Account account,
            InternalAccountOwner filterBy, ExportFormatContext context, TransSearchContext transSearchContext);

    /**
     * Find the account with the given number
     */
    Account findByNumber(String number);

    /**
     * Generates a number for the given account owner and account type
     */
    String generateNumber(AccountType accountType, InternalAccountOwner owner);

    /**
     * Takes no owner, so unlike list and listAll it is not limited to one owner's accounts.
     */
    List<Account> getAccountsByCurrency(Currency currency);

    /**
     * Return the account status, according to the given operation mode. Only valid for user accounts, and requires permission
     */
    AccountStatusVO getAccountStatus(Account account, Date date,
            RateVisibility visibility);

    /**
     * Return the accounts for the given owner together with their account status.
     * The accounts statuses are calculated according to the real time status (current balance, reserved amounts and credit limit).
     * The given dates delimit the period for the balance, scheduled credits and future debits information.
     */
    List<AccountWithStatusVO> getAccountsWithStatus(
            InternalAccountOwner owner, Date from, Date to, boolean allAccounts);

    /**
     * Return the reservation created for the withdrawal of the amount of order when is bought paying at the shipping.
     */
    OrderAmountReservation getAmountDereservation(Order order);

    /**
     * Return the reservation related to the pending authorization payment.
     */
    PendingAuthorizationAmountReservation getAmountDereservationForAuthorization(BasePayment payment);

    /**
     * Return the reservation created for the given order.
     */
    OrderAmountReservation getAmountReservation(Order order);

    /**
     * Return the reservation related to the pending authorization payment.
     */
    PendingAuthorizationAmountReservation getAmountReservationForAuthorization(BasePayment payment);

    /**
     * Returns the available balance for the given account, on the given date (may be future)
     */
    BigDecimal getAvailableBalance(Account account, Date date);

    /**
     * Returns the sum of available balance for all accounts belonging to <tt>owner</tt> and belonging to the <tt>accountType</tt>
     */
    BigDecimal getAvailableBalanceByAccountType(InternalAccountOwner owner, AccountType accountType);

    BigDecimal getAverageBalance(Account account, BigDecimal defaultValue,
            DatePeriod period, boolean full, BigDecimal initialBalance);

    /**
     * Returns the closing balance for the given account, at the end of the given date
     */
    BigDecimal getBalance(Account account, Date date);

    /**
     * Returns the balance limits for the given account, at a given date
     */
    AccountBalanceLimitLog getBalanceLimitLog(Account account, Date date);

    /**
     * Fetches the credit limit for the account at the given date (usually future)
     */
    BigDecimal getCreditLimit(Account account, Date date);

    /**
     * Returns the current available balance for the given account
     */
    BigDecimal getCurrentAvailableBalance(Account account,
            NativeAccountStatus status);

    /**
     * Returns the list of flows that are managed for the given account
     */
    List<TransferStatusFlow> getManagedFlows(Account account);

    /**
     * Return the account status as a {@link NativeAccountStatus}. Only valid for user accounts, and requires permission
     */
    NativeAccountStatus getNativeAccountStatus(Account account, Date date);

    /**
     * Returns the owner's name for the account
     */
    String getOwnerName(Account account);

    /**
     * Return the set of restricted accounts that the given operator group has access to
     */
    RestrictedOperatorAccessibleAccounts getRetrictedOperatorAccessibleAccounts(
            OperatorGroup group);

    /**
     * Returns the upper credit limit for user accounts. And null will be returned for system accounts or if it's infinite
     */
    BigDecimal getUpperCreditLimit(Account account, Date date);

    /**
     * Return a list of {@link UserAccountData}
     */
    List<UserAccountData> getUserAccountsData(User user);

    /**
     * Returns the list of flows visible to the current principal
     */
    List<TransferStatusFlow> getVisibleFlows(Account account);

    /**
     * Returns true if the current user can access the account. Only returns true
     * for user accounts and if the user has access to the account (return false
     * for system accounts)
     */
    boolean hasAccess(Account account);

    /**
     * Return true if the current user has at least one account accessible
     */
    @Transaction(TransactionLevel.READ_ONLY)
    boolean hasAccessibleAccounts();

    /**
     * Per-account counterpart of hasVisibleAccounts(InternalAccountOwner). Visibility and access
     * are asked through separate methods, so a caller needing both must call both.
     */
    boolean hasVisibility(Account account);

    /**
     * Return true if the current user has at least one account visible
     */
    @Transaction(TransactionLevel.READ_ONLY)
    boolean hasVisibleAccounts() throws FrameworkException;

    /**
     * Return true if the current user can see accounts of the given owner
     */
    boolean hasVisibleAccounts(InternalAccountOwner owner);

    /**
     * Returns whether this account is active
     */
    boolean isActive(IAccount account);

    /**
     * Retrieves a list of {@link Account} for the given owner. Does not include system accounts, and returns all user accounts
     */
    <A extends Account> List<A> list(InternalAccountOwner owner);

    /**
     * Retrieves a list of {@link Account} for the given owner. Does not include system accounts
     */
    <A extends Account> List<A> listAll(InternalAccountOwner owner);

    /**
     * Retrieves a list of visible {@link Account} for the given owner. Does not include system accounts
     */
    <A extends Account> List<A> listVisible(InternalAccountOwner owner);

    /**
     * Loads an account by the given locator, ensuring a valid account or throwing an {@link EntityNotFoundException}
     */
    <A extends Account> A load(AccountLocator locator);

    /**
     * Retrieves the desired {@link Account} for the given owner. If the account type is invalid for the user, raises a {@link BadAccountTypeException}
     */
    <A extends Account> A load(InternalAccountOwner owner, AccountType accountType);

    /**
     * Retrieves the desired {@link Account} for the given owner.If the account type is invalid for the user, raises a {@link BadAccountTypeException}.
     * If the account already exist in the database, but it's disposed and <code>includeDisposed</code> is false raises a {@link BadAccountTypeException}
     */
    <A extends Account> A load(InternalAccountOwner owner, AccountType accountType,
            boolean includeDisposed);

    /**
     * Registers an account to have its balance updated.
     * @param transfer If given, determine differences in the account history (credit / debit)
     */
    void makeBalanceDirty(Account account, Transfer transfer);

    /**
     * Publishes a status for the given account
     */
    void sendStatusPushNotification(Account account);

    /**
     * Removes cached last closed account balances which are after given transfer
     */
    void removeLastClosedAccountBalances(Transfer transfer);

    /**
     * Reserves the pending amount on a external payment (up to the configured value).
     * The new reservation will be persisted.
     * @return The newly created {@link ExternalPaymentAmountReservation} object
     */
    ExternalPaymentAmountReservation reserveAmount(
            ExternalPayment externalPayment);

    /**
     * Reserves the amount for the given order. The new reservation will be persisted.
     * @return The newly created {@link OrderAmountReservation} object
     */
    OrderAmountReservation reserveAmount(
            Order order);

    /**
     * Reserves the amount for the given scheduled payment (up to the configured
     * value). The new reservation will be persisted.
     * @return The newly created {@link ScheduledPaymentAmountReservation} object
     */
    ScheduledPaymentAmountReservation reserveAmount(
            ScheduledPayment scheduledPayment);

    /**
     * If the given pending pending authorization payment owner is allowed to pay with it, reserves the pendingAuthorizationPayment amount
     * The new reservation will be persisted.
     * @return The newly created {@link PendingAuthorizationAmountReservation} object, or null if the payment owner is not allowed to
     * pay or it's a user to user payment
     */
    PendingAuthorizationAmountReservation reserveAmountForAuthorization(
            PerformTransactionDTO params,
            BasePayment pendingAuthorizationPayment);

    /**
     * Reserves the amount for the given voucher pack, if needed.
     * @return The newly created {@link VoucherPackAmountReservation} object
     */
    VoucherPackAmountReservation reserveAmountIfNeeded(
            VoucherPack voucherPack);

    /**
     * Resolves the preselectable periods for periods preselectors. It will consider all user accounts data which the current
     * user (or the administrator) can access
     */
    List<PeriodPreselectorOptionData> resolvePreselectedPeriods(boolean skipArchivedPeriods);

    /**
     * Converts an {@link Account} to an {@link AccountWithStatusVO}
     * @param onlyActive If true, only calculate the information if the account is active
     */
    AccountWithStatusVO toAccountWithStatus(Account account, Date from,
            Date to, boolean onlyActive);

    /**
     * Updates the current balance of an account.
     * @param balance If null, the balance is not updated
     * @param indexes The array containing the indexes to update, or null to update all
     */
    void updateBalance(Account account, BigDecimal balance, Long[] indexes);

    AdjustAccountsResult adjustAccounts(User user, boolean withInitialCredit);

    void applyQueryConstraints(AbstractTransQuery query);


    Set<Long> getAccountIdsWithTransactions(Set<UserAccountType> accountTypes, User user);

    FrontendDashboardAccountVO getFrontendDashbordAcccount(Account account, int lastTransfersCount);

    AccountPermissionsData getPermissions(Account account) throws FrameworkException;

    RestrictedOperatorAccessibleAccounts getRetrictedOperatorAccessibleAccounts();

    List<Currency> listVisibleCurrencies(InternalAccountOwner owner);

    <A extends AccountType> List<A> listVisibleTypes(InternalAccountOwner owner);

    ChargebackDescriptionFiller newChargebackDescriptionFiller();

    <Q extends AbstractTransQuery> Q newQuery(Class<Q> queryClass, List<CustomFieldDetailedVO> customFields);

    VoucherTransactionAmountReservation processReservationIfNeeded(VoucherTransaction voucherTransaction) throws FrameworkException, InsufficientBalanceException;

    VoucherAmountReservation reReserveAmountIfNeeded(Voucher voucher);

    <A extends Account> A require(InternalAccountOwner owner, AccountType type);

    VoucherUnblockAmountReservation reserveAmountForUnblocking(Voucher voucher);

    boolean shouldAdjustAccountsWhenAssigning(MemberProduct product);

    TicketAmountReservation dereserveAmount(Ticket ticket);

    /**
     * Returns the status of the given account for the period of the given history query
     */
    AccountHistoryStatusVO getAccountHistoryStatus(Account account, AccountHistoryQuery query);

    <A extends Account> A load(InternalAccountOwner owner, String type);

    TicketAmountReservation reserveAmount(Ticket ticket);
}
