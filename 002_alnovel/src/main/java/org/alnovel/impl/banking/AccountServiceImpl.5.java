package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AmountReservation;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.CustomAmountReservation;
import org.alnovel.entities.banking.DirtyAccountBalance;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountBalance;
import org.alnovel.entities.banking.QClosedAccountBalance;
import org.alnovel.entities.banking.QDirtyAccountBalance;
import org.alnovel.entities.banking.QPendingUserAccount;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.QUserAccountVisibilitySettings;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherAmountReservation;
import org.alnovel.entities.banking.VoucherChargeback;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPackAmountReservation;
import org.alnovel.entities.banking.VoucherRedeem;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.banking.VoucherTransactionAmountReservation;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.users.UserStatusServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounts.UserWithBalanceOrderBy;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceSearchData;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeWithDefaultYellowBalanceRangeVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {

    private static final QClosedAccountBalance cb = QClosedAccountBalance.closedAccountBalance;
    private static final QAccountBalance ab = QAccountBalance.accountBalance;
    private static final QDirtyAccountBalance db = QDirtyAccountBalance.dirtyAccountBalance;
    private static final QAccount a = QAccount.account;
    private static QTransfer t = QTransfer.transfer;

    /**
     * Orders user accounts by the natural order of their account types.
     */
    private static final Comparator<UserAccount> ACCOUNT_TYPE_COMPARATOR = Comparator.comparing(UserAccount::getType);

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;
    @Autowired
    @Lazy
    private VoucherServiceLocal voucherService;

    /**
     * Builds the search data and the initial query for the users with balances search. Groups are
     * filled for admins only.
     */
    public UserWithBalanceSearchData getUserWithBalanceSearchData() throws FrameworkException {
        UserWithBalanceSearchData data = new UserWithBalanceSearchData();
        final SessionData sessionData = getSessionData();
        final boolean brokeredOnly = sessionData.isBroker();
        userService.fill(data, brokeredOnly);

        if (sessionData.isAdmin()) {
            // Fill groups
            data.setGroups(groupsHandler.visibles().users().basic().sorted());
        }

        // Fill status
        List<UserStatus> statuses = userStatusService.getStatusesForUserSearch(brokeredOnly);
        // Only statuses that may own accounts are offered, since users in other statuses have no
        // active accounts.
        statuses.retainAll(AccountServiceImpl.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS);
        data.setStatuses(statuses);

        // Account types
        data.setAccountTypes(conversionHandler.convertList(AccountTypeWithDefaultYellowBalanceRangeVO.class, getProducts().userManagement().getUserAccountsAccess()));

        // Query (set the initial account type filter on the query)
        UserWithBalanceQuery query = QueryHelper.newQuery(UserWithBalanceQuery.class);
        // The first accessible account type is the initial filter, together with its default
        // yellow balance range. With no accessible types the query has neither.
        AccountTypeWithDefaultYellowBalanceRangeVO firstType = CollectionHelper.first(data.getAccountTypes());
        if (firstType != null) {
            query.setAccountType(firstType);
            query.setYellowBalanceRange(firstType.getDefaultYellowBalanceRange());
        }
        // Balance ordering is only used when total counts are not skipped. The same flag decides
        // whether the overview is fetched immediately.
        if (sessionData.getConfiguration().isSkipTotalCount()) {
            query.setOrderBy(UserWithBalanceOrderBy.ALPHABETICALLY_ASC);
        } else {
            query.setOrderBy(UserWithBalanceOrderBy.BALANCE_ASC);
        }
        query.setIgnoreProfileFieldsInList(true);
        // A broker's query is limited to users brokered by the logged user.
        if (brokeredOnly) {
            // Brokers only search their own users
            query.setBrokers(Collections.singleton(new UserVO(sessionData.getLoggedUser().getId())));
        }
        // The set merges detailed fields from both the simple and advanced lists, keeping a field
        // that appears in both only once.
        Set<CustomFieldDetailedVO> profileFields = new HashSet<>();
        data.getSimpleProfileFields().forEach(field -> {
            if (field instanceof CustomFieldDetailedVO) {
                profileFields.add(CustomFieldDetailedVO.class.cast(field));
            }
        });
        data.getAdvancedProfileFields().forEach(field -> {
            if (field instanceof CustomFieldDetailedVO) {
                profileFields.add(CustomFieldDetailedVO.class.cast(field));
            }
        });
        query.setProfileFields(new HashSet<>(customFieldValueHandler.resolveDefaultSearchValues(profileFields)));
        data.setQuery(query);
        data.setImmediatelyFetchOverview(!sessionData.getConfiguration().isSkipTotalCount());

        // The initial status filter is ACTIVE and BLOCKED, a subset of the statuses offered above.
        query.setUserStatus(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED));

        // Load the export formats for user with balance context
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.USERS_WITH_BALANCES)));
        return data;
    }

    /**
     * Returns a map of all the visibility settings for a specific user.
     */
    public Map<UserAccountType, Boolean> getVisibilitySettings(BasicUser user) {
        final InvocationContext invocationContext = InvocationContext.ensure();
        // The map is cached in the invocation context per user id, so repeated calls within one
        // invocation query the settings only once. Two rows for the same account type of one user
        // make Collectors.toMap throw.
        final Map<UserAccountType, Boolean> result = (Map) invocationContext.getAttribute("accountVisibilitySettings_" + user.getId(), () -> {
            final QUserAccountVisibilitySettings userAccountVisibilitySettings = QUserAccountVisibilitySettings.userAccountVisibilitySettings;
            final Map<UserAccountType, Boolean> map = from(userAccountVisibilitySettings)
                    .where(userAccountVisibilitySettings.user().eq(user))
                    .select(userAccountVisibilitySettings.accountType(), userAccountVisibilitySettings.visible)
                    .limit(Long.MAX_VALUE)
                    .stream()
                    .collect(Collectors.toMap(tuple -> tuple.get(userAccountVisibilitySettings.accountType()), tuple -> tuple.get(userAccountVisibilitySettings.visible)));
            return map;
        });
        return result;
    }


    /**
     * Returns the transfer status flows visible for the given account
     */
    @Override
    public List<TransferStatusFlow> getVisibleFlows(Account account) {
        return getTransferStatusFlows(account, false);
    }

    /**
     * Returns whether the account has any transfer
     */
    public boolean hasTransfers(Account account) {
        // A non-persistent account cannot have transfers, so the query is skipped.
        return account.isPersistent()
                && from(t)
                        .where(t.from().eq(account).or(t.to().eq(account)))
                        .hasResults();
    }

    @PostConstruct
    public void initialize() {
        // Registers this service's load as the account loader used by UserPrincipals, once
        // dependencies are injected.
        UserPrincipals.inializeAccountLoader(this::load);
    }

    /**
     * Return whether this account is active. User accounts belonging to inactive users are
     * considered as not active
     */
    @Override
    public boolean isActive(IAccount account) {
        // A null account is never active.
        if (account == null) {
            return false;
        }
        // User accounts are active only while the user's status allows owning accounts and the
        // user's products grant user accounts for the type. Other accounts are always active.
        if (account instanceof IUserAccount) {
            IUserAccount userAccount = (IUserAccount) account;
            final User user = userAccount.getUser();
            if (!POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(user.getStatus())) {
                return false;
            }
            if (productsHandler.getAccessor(user).member(userAccount.getType()).getUserAccounts().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether a specific account is visible considering the visibility settings
     */
    public boolean isUserAccountVisibleBySettings(UserAccountType type, MemberProductAccessor accessor, Map<UserAccountType, Boolean> visibilitySettings) {
        // ALWAYS_VISIBLE overrides any user setting. Otherwise an explicit user setting wins, and
        // with no setting the global visibility's default decides.
        AccountVisibility globalVisibility = accessor.getAccountVisibility();
        if (globalVisibility == AccountVisibility.ALWAYS_VISIBLE) {
            return true;
        }
        Boolean visible = visibilitySettings.get(type);
        if (visible == null) {
            // No setting was defined for the user
            return globalVisibility.shouldBeVisible();
        } else {
            // Return whether it's visible considering his settings
            return visible;
        }
    }

    @Override
    public <A extends Account> List<A> listVisible(InternalAccountOwner owner) {
        SessionData sessionData = getSessionData();
        // System sessions see every account of the owner, with no visibility or access filtering.
        if (sessionData.isSystem()) {
            return listAll(owner);
        }
        // An owner the session may not see yields an empty list rather than an exception.
        if (owner instanceof BasicUser && !sessionData.manages((BasicUser) owner)) {
            return Collections.emptyList();
        }
        if (owner instanceof SystemAccountOwner && !sessionData.isAdmin()) {
            return Collections.emptyList();
        }

        LocateAccountOwnerResult lr = accountHandler.locate(owner);
        if (sessionData.isSelf(lr.getUser())) {
            // Filter according to the visibilities
            User user = lr.getUser();
            ProductsAccessor products = sessionData.getProducts();
            // The merge function keeps the first accessor when a type repeats, so toMap never
            // throws on duplicates here.
            Map<UserAccountType, MemberProductAccessor> map = products.member().getUserAccounts().stream()
                    .map(type -> Pair.create(type, products.member(type)))
                    .collect(Collectors.toMap(Pair::getFirst, Pair::getSecond, (a, b) -> a));

            // Exclude not visible ones
            if (products.product().hasPermission(Permission.MY_ACCOUNT_VISIBILITY_ENABLE)) {
                // Here the logged user is the owner, because of the isSelf check above.
                Map<UserAccountType, Boolean> visibilitySettings = getVisibilitySettings(sessionData.getLoggedBasicUser());
                map.entrySet().removeIf(entry -> !isUserAccountVisibleBySettings(entry.getKey(), entry.getValue(), visibilitySettings));
                // Nothing is visible, so the transaction and account queries are skipped.
                if (map.isEmpty()) {
                    return Collections.emptyList();
                }
            }

            // Exclude those that are "only if transactions"
            Set<Long> accountIdsWithTransactions = getAccountIdsWithTransactions(map.entrySet().stream().filter(entry -> entry.getValue().getAccountAccessibility() == AccountAccessibility.ONLY_IF_TRANSACTIONS).map(Map.Entry::getKey).collect(Collectors.toSet()), user);

            // Resolve the accounts
            Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user);
            // Each allowed type is resolved against the persisted accounts loaded once above. Only
            // accounts passing the access check remain, sorted by account type.
            return (List) map.keySet().stream()
                    // Retrieve the allowed types
                    .filter(map.keySet()::contains)
                    // Resolve the account
                    .map(type -> resolveAccount(user, type, persistedAccounts))
                    // Ensure the user has access to the account
                    .filter(account -> accountServiceSecurity.doHasAccess(account, false, accountIdsWithTransactions))
                    // Sort by account type
                    .sorted(ACCOUNT_TYPE_COMPARATOR)
                    .collect(Collectors.toList());
        }
        // For someone else's accounts, no transaction id set is passed to the access check.
        return this.<A>listAll(owner).stream()
                .filter(account -> accountServiceSecurity.doHasAccess(account, false, null))
                .collect(Collectors.toList());
    }

    @Override
    public List<Currency> listVisibleCurrencies(InternalAccountOwner owner) {
        if (owner == null) {
            return Collections.emptyList();
        }
        // A currency shared by several types appears once.
        return listVisibleTypes(owner).stream()
                .map(AccountType::getCurrency)
                .distinct()
                .sorted()
                .collect(Collectors.toList());
    }

    public List<Currency> listVisibleOrGrantedCurrencies(final User user) {
        if (user == null) {
            return Collections.emptyList();
        }
        final SessionData sessionData = getSessionData();
        // Users viewing themselves get the currencies of their visible accounts. Others get the
        // currencies granted by the user's products.
        if (sessionData.isSelf(user)) {
            return listVisibleCurrencies(user);
        } else {
            // Use granted currencies
            final ProductsAccessor p = productsHandler.getAccessor(user);
            return p.grantedCurrencies();
        }
    }

    @Override
    public <A extends AccountType> List<A> listVisibleTypes(InternalAccountOwner owner) {
        if (owner == null) {
            return Collections.emptyList();
        }
        SessionData sessionData = getSessionData();
        LocateAccountOwnerResult lr = accountHandler.locate(owner);
        // The owner viewing their own accounts gets types derived from listVisible, so their
        // visibility settings apply. Everyone else gets the accessible types of the owner.
        if (lr.isUser() && sessionData.isSelf(lr.getUser())) {
            return (List) listVisible(owner).stream()
                    .map(Account::getType)
                    .sorted()
                    .collect(Collectors.toList());
        } else {
            return accountTypeService.listAccessible(lr.getInternalAccountOwner());
        }
    }

    @Override
    public <A extends Account> A load(AccountLocator locator) throws FrameworkException {
        return load(locator.getOwner(), locator.getType());
    }

    @Override
    public <A extends Account> A load(InternalAccountOwner owner, AccountType type) {
        return load(owner, type, false);
    }

    @Override
    public <A extends Account> A load(InternalAccountOwner owner, AccountType type, boolean writeLock) {
        return (A) doLoad(owner, type, writeLock, false);
    }

    @Override
    public <A extends Account> A load(InternalAccountOwner owner, String type) {
        try {
            // When the type cannot be found, the literal "account" falls back to the owner's first
            // visible account. Any other name, a null owner, or an owner with no visible accounts
            // rethrows the original exception.
            return load(owner, entityManagerHandler.find(AccountType.class, type));
        } catch (final EntityNotFoundException e) {
            // Unable to load the type. See if it's "account", and return the first account for the owner
            final Account account = owner != null && "account".equals(type)
                    ? CollectionHelper.first(listVisible(owner))
                    : null;
            if (account == null) {
                throw e;
            }
            return (A) account;
        }
    }

    /**
     * Returns the account with the given id converted with its currency.
     */
    public AccountWithCurrencyVO load(final Long accountId) {
        Account account = find(Account.class, accountId);
        return conversionHandler.convert(AccountWithCurrencyVO.class, account);
    }

    @Override
    public void makeBalanceDirty(Account account, Transfer transfer) {
        // Marks the account balance as dirty by persisting a row that links the account and the
        // transfer.
        final DirtyAccountBalance dirty = new DirtyAccountBalance();
        dirty.setAccount(account);
        dirty.setTransfer(transfer);
        rawEntityManagerHandler.getEntityManager().persist(dirty);
    }

    @Override
    public ChargebackDescriptionFiller newChargebackDescriptionFiller() {
        return new ChargebackDescriptionFillerImpl();
    }

    @Override
    public <Q extends AbstractTransQuery> Q newQuery(Class<Q> queryClass, List<CustomFieldDetailedVO> customFields) {
        Q query = QueryHelper.newQuery(queryClass);
        // The new query starts with the default search values of the given custom fields.
        query.setCustomValues(customFieldValueHandler.resolveDefaultSearchValues(customFields));
        return query;
    }

    /**
     * Loads accounts together with their user and the user's image in a single query.
     */
    public VOFiller<AccountVO> newVOFiller() {
        return new VOFiller<AccountVO>(AccountVO.class) {
            @Override
            protected List<AccountVO> fetch(final Set<Long> ids) {
                return AccountServiceImpl.this.from(a)
                        .leftFetchHint(a, a.user(), a.user().image())
                        .where(a.id.in(ids))
                        .list(AccountVO.class, a);
            }
        };
    }

    @Override
    public VoucherTransactionAmountReservation processReservationIfNeeded(VoucherTransaction voucherTransaction) throws FrameworkException, InsufficientBalanceException {
        final boolean isRedeem = voucherTransaction instanceof VoucherRedeem;
        final boolean isTopUp = voucherTransaction instanceof VoucherTopUp;
        final Voucher voucher = voucherTransaction.getVoucher();
        VoucherConfiguration config = voucher.getConfiguration();
        SystemAccountType account = ObjectHelper.ifType(config.getRedeemType().getFrom(), SystemAccountType.class);
        // Reservations only apply when the redeem type debits a system account whose balance is
        // limited. Any other source, or an unlimited one, returns null.
        if (account != null && account.getLimitType() != AccountTypeLimitType.UNLIMITED) {
            // Skip when no reservation applies to this kind of transaction
            if (isRedeem) {
                if (!voucherService.hasAmountReservation(voucher)) {
                    return null;
                }
            } else if (isTopUp) {
                if (!config.isReserveAmount()) {
                    return null;
                }
            } else {
                // Any voucher transaction that is neither a redeem nor a top-up is cast to a
                // chargeback. A different subtype would fail here with a ClassCastException.
                final VoucherChargeback chargeback = (VoucherChargeback) voucherTransaction;
                if (chargeback.getChargebackOf().getAmountReservation() == null) {
                    return null;
                }
            }
            // A voucher transaction holds at most one reservation. This check runs after the skip
            // rules, so a transaction that needs no reservation returns null instead of throwing.
            if (voucherTransaction.getAmountReservation() != null) {
                throw new IllegalActionException("The given voucher transaction already has a reservation");
            }

            // Perform the custom reservation
            final VoucherTransactionAmountReservation res = new VoucherTransactionAmountReservation();
            fill(res, account.getAccount(), voucherTransaction.getAmount());
            res.setVoucherTransaction(voucherTransaction);
            persist(res);
            voucherTransaction.setAmountReservation(res);
            return res;
        }
        return null;
    }

    public void reactivateAccounts(final long accountType, final long memberGroup) {
        final BasicGroup group = find(BasicGroup.class, memberGroup);
        final Set groups = groupsHandler.flatten(Collections.singleton(group));
        // Nothing to reactivate when the group flattens to no groups.
        if (groups.isEmpty()) {
            return;
        }
        // Reactivate the inactive (or unset) accounts of the given type whose users are in the given groups and may own accounts
        final QUserAccount userAccount = QUserAccount.userAccount;
        final QUser user = QUser.user;
        // Only rows that are inactive or null are switched to active, so already active accounts
        // are untouched and running this again changes nothing. Users must be in one of the
        // flattened groups and in a status that may own accounts.
        update(userAccount)
                .set(userAccount.active, true)
                .where(
                        userAccount.type().id.eq(accountType),
                        userAccount.user().id.in(subQuery(user).where(
                                user.group().in(groups),
                                user.status.in(POSSIBLE_STATUSES_TO_OWN_ACCOUNTS)
                        ).select(user.id)),
                        userAccount.active.isFalse().or(userAccount.active.isNull()))
                .execute();
        // Pending user accounts get the same reactivation as persisted ones, with the same group
        // and status conditions.
        final QPendingUserAccount pendingUserAccount = QPendingUserAccount.pendingUserAccount;
        update(pendingUserAccount)
                .set(pendingUserAccount.active, true)
                .where(
                        pendingUserAccount.type().id.eq(accountType),
                        pendingUserAccount.user().id.in(subQuery(user).where(
                                user.group().in(groups),
                                user.status.in(POSSIBLE_STATUSES_TO_OWN_ACCOUNTS)
                        ).select(user.id)),
                        pendingUserAccount.active.isFalse().or(pendingUserAccount.active.isNull()))
                .execute();
    }

    @Override
    public void removeLastClosedAccountBalances(Transfer transfer) {
        final Account partOne = transfer.getFrom();
        final Account partTwo = transfer.getTo();

        // Lock everything
        lockHandler.lock(AccountLockKey.of(partOne));
        lockHandler.lock(AccountLockKey.of(partTwo));

        // Remove the closed balances
        delete(cb)
                .where(cb.date.gt(transfer.getDate()).and(cb.account().in(partOne, partTwo)))
                .execute();

        // Remove the account balances
        delete(ab).where(ab.account().in(partOne, partTwo)).execute();

        // Remove the dirty balances
        delete(db).where(db.account().in(partOne, partTwo)).execute();
    }

    @Override
    public <A extends Account> A require(InternalAccountOwner owner, AccountType type) {
        // Same lookup as load, but the last flag asks doLoad to require the account.
        return (A) doLoad(owner, type, false, true);
    }

    @Override
    public VoucherAmountReservation reReserveAmountIfNeeded(Voucher voucher) {
        final VoucherPackAmountReservation packReservation = voucher.getPack().getAmountReservation();
        // Vouchers whose pack has no reservation never get a re-reservation.
        if (packReservation == null) {
            // There's no amount reservation from the pack
            return null;
        }
        // Sum of the amounts dereserved for this voucher
        final BigDecimal redeemedAmount = voucher
                .getAmountDereservations()
                .stream()
                .map(AmountReservation::getAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // No dereserved amount means nothing to re-reserve.
        if (BigDecimalHelper.isZero(redeemedAmount)) {
            return null;
        }
        final VoucherAmountReservation res = new VoucherAmountReservation();
        // The reservation goes on the pack reservation's account, with the negated sum of this
        // voucher's dereservations.
        fill(res, packReservation.getAccount(), redeemedAmount.negate());
        res.setVoucher(voucher);
        persist(res);
        // Adding the new reservation to the dereservations makes a second call sum to zero and
        // return null. For example, 30 and 20 sum to 50, a -50 reservation is added, and the next
        // sum is 30 + 20 - 50 = 0.
        voucher.getAmountDereservations().add(res);
        return res;
    }

    public CustomAmountReservation reserveAmount(Account account, BigDecimal amount) throws InsufficientBalanceException {
        // Defaults to a real reservation rather than a test-only one.
        return reserveAmount(account, amount, false);
    }

    public CustomAmountReservation reserveAmount(Account account, BigDecimal amount, boolean testOnly) throws InsufficientBalanceException {
        // A zero amount persists nothing and returns null, so callers must accept null.
        if (BigDecimalHelper.isZero(amount)) {
            return null;
        }
        final CustomAmountReservation res = new CustomAmountReservation();
        fill(res, account, amount, testOnly);
        persist(res);
        return res;
    }
}
