package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.archive.model.ArchivedAccountHistoryEntry;
import org.alnovel.archive.model.ArchivedTransfer;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QPendingUserAccount;
import org.alnovel.entities.banking.QSystemAccount;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.LinkedEntityTypeMapping;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.ArchiveHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.sql.AccountStatusUpdateParams;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accountfees.AccountFeeLogVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitDTO;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.ArchivedTransferVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transferfees.TransferFeeVO;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.LinkedEntityVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.HasDisplay;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.ResourceAccessException;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {

    private static final QAccount a = QAccount.account;
    private static final QPendingUserAccount p = QPendingUserAccount.pendingUserAccount;
    private static final Comparator<UserAccount> ACCOUNT_TYPE_COMPARATOR = Comparator.comparing(UserAccount::getType);

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ArchiveHandler archiveHandler;

    /**
     * Returns an account's last history entries
     */
    private List<AccountHistoryEntryVO> lastAccountHistoryEntries(Account account, int limit) {
        QTransfer transfer = QTransfer.transfer;
        // Transfers in both directions are included, newest first, at most limit of them.
        return from(transfer)
                .where(transfer.from().eq(account).or(transfer.to().eq(account)))
                .orderBy(transfer.date.desc())
                .limit(limit)
                .stream(transfer)
                .map(t -> new AccountHistoryEntry(account, t, false))
                .map(conversionHandler.convertingFunction(AccountHistoryEntryVO.class))
                .collect(Collectors.toList());
    }

    /**
     * Returns all accounts from the given owner:
     * <ul>
     * <li>For system, the system accounts, sorted by account type name
     * <li>For a user, one account per assigned user account type, sorted by account type. Accounts which are not
     * persisted are resolved to transient {@link UserAccount} instances. When the logged user is system or a manager
     * of the user, persisted accounts of unassigned types are appended
     * </ul>
     * <p>
     * Results are cached in the invocation context
     */
    @SuppressWarnings("unchecked")
    private <A extends Account> List<A> listAll(final InternalAccountOwner owner) {
        final LocateAccountOwnerResult result = accountHandler.locateOrCurrent(owner, true);
        final InvocationContext context = InvocationContext.ensure();

        // Stores each account in the context by its locator
        Function<List<? extends Account>, List<? extends Account>> cache = accounts -> {
            accounts.forEach(account -> context.setAttribute(new AccountLocator(owner, account.getType()), account));
            return accounts;
        };

        if (result.isSystem()) {
            // A new list is returned each time, so callers can change it without altering the list
            // cached in the context.
            return new ArrayList<>((Collection<A>) context.getAttribute("systemAccounts", () -> {
                QSystemAccount account = QSystemAccount.systemAccount;
                return cache.apply(from(account).orderBy(account.type().name.asc()).list(account));
            }));
        } else if (result.isUser()) {
            final User user = result.getUser();
            return new ArrayList<>((Collection<A>) context.getAttribute(allAccountsKey(user), () -> {
                List<UserAccountType> assignedTypes = productsHandler.getAccessor(user).member().getUserAccounts();

                // Map the accounts of each user account type
                Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user);
                List<Account> accounts = assignedTypes.stream()
                        .map(t -> resolveAccount(user, t, persistedAccounts))
                        .sorted(ACCOUNT_TYPE_COMPARATOR)
                        .collect(Collectors.toList());

                // We may have some persisted accounts of unassigned account types. If we're a manager,
                // show these accounts too
                SessionData sessionData = getSessionData();
                // Only system or a manager of the user sees these extra accounts, appended after
                // the sorted ones and not sorted themselves.
                if (sessionData.isSystem() || sessionData.isManagerOf(user)) {
                    persistedAccounts.values().stream()
                            .filter(UserAccount.class::isInstance)
                            .map(UserAccount.class::cast)
                            .filter(account -> !assignedTypes.contains(account.getType()))
                            .forEach(accounts::add);
                }
                return cache.apply(accounts);
            }));
        } else {
            // An owner that is neither system nor a user has no accounts.
            return Collections.emptyList();
        }
    }

    /**
     * Loads an archived transfer from the archive application
     */
    @SuppressWarnings("unchecked")
    private ArchivedTransferVO loadArchivedTransfer(@NotNull final Long id) throws FrameworkException {
        final ArchivedTransfer entry;
        try {
            entry = archiveHandler.viewTransfer(id);
        } catch (ResourceAccessException e) {
            getLogger().error("Error connecting to the archive application to load a transfer", e);
            throw new ValidationException(message(BankingKeys.Accounts.ERROR_ARCHIVE_SERVER_NOT_AVAILABLE));
        }
        Pair<TransferType, TransferTypeVO> type = entityAndVO(TransferType.class, TransferTypeVO.class, entry.getTypeId());
        Pair<Account, AccountVO> from = entityAndVO(Account.class, AccountVO.class, entry.getFromId());
        Pair<Account, AccountVO> to = entityAndVO(Account.class, AccountVO.class, entry.getToId());
        // Obtain the currency from one of the previous
        Currency currency = ((HasCurrency) ObjectHelper.coalesce(type, from, to).getFirst()).getCurrency();
        final ArchivedTransferVO vo = new ArchivedTransferVO();
        vo.setId(entry.getId());
        vo.setDate((DateTime) conversionHandler.convert(DateTime.class, entry.getDate()));
        vo.setAmount(entry.getAmount());
        vo.setDescription(entry.getDescription());
        vo.setTransactionNumber(entry.getTransactionNumber());
        vo.setType(type.getSecond());
        vo.setFrom(from.getSecond());
        vo.setTo(to.getSecond());
        vo.setCurrency((CurrencyVO) conversionHandler.convert(CurrencyVO.class, currency));
        vo.setChannel((ChannelVO) entityAndVO(Channel.class, ChannelVO.class, entry.getChannelId()).getSecond());
        vo.setBy((BasicUserVO) entityAndVO(BasicUser.class, BasicUserVO.class, entry.getById()).getSecond());
        vo.setReceivedBy((BasicUserVO) entityAndVO(BasicUser.class, BasicUserVO.class, entry.getReceivedById()).getSecond());

        // Resolve the account fee from the account fee log, if any
        AccountFeeLogVO accountFeeLog = entityAndVO(AccountFeeLog.class, AccountFeeLogVO.class, entry.getAccountFeeLogId()).getSecond();
        // Only transfers with an account fee log carry an account fee.
        if (accountFeeLog != null) {
            vo.setAccountFee(accountFeeLog.getAccountFee());
        }
        vo.setTransferFee((TransferFeeVO) entityAndVO(TransferFee.class, TransferFeeVO.class, entry.getTransferFeeId()).getSecond());
        // Enum.valueOf throws for a null or unknown name, which leaves the nature unset.
        try {
            vo.setNature(TransferNature.valueOf(entry.getSubclass()));
        } catch (Exception e) {
            // Ignore, not of one of the known classes.
        }
        // In the same way, an unknown or null creation type leaves the creation type unset.
        try {
            vo.setCreationType(PaymentCreationType.valueOf(entry.getCreationType()));
        } catch (Exception e) {
            // Ignore, not of one of the known creation types
        }
        // Only transaction fields visible to the logged user's products are shown; values of other
        // fields are dropped.
        vo.setCustomValues(toCustomFieldValues(getSessionData().getProducts().product().getVisibleTransactionFields(), entry.getCustomValues()));
        return vo;
    }

    /**
     * Returns a user's persisted accounts
     *
     * @see AccountServiceImpl#persistedAccounts(User, boolean)
     */
    private Map<UserAccountType, IUserAccount> persistedAccounts(User user) {
        return persistedAccounts(user, false);
    }

    /**
     * Retrieves all persisted accounts for an user, returning a {@link Map} where the {@link UserAccountType}s are keys,
     * and the {@link PendingUserAccount}s/{@link UserAccount}s are values.
     * <p>
     * Cached in the invocation context.
     */
    @SuppressWarnings("unchecked")
    private Map<UserAccountType, IUserAccount> persistedAccounts(final User user, boolean reload) {
        final InvocationContext context = InvocationContext.get();
        final String key = persistedAccountsKey(user);
        if (reload) {
            // Clearing the cached entry makes the lookup below run the native query again.
            context.setAttribute(key, null);
        }
        return (Map<UserAccountType, IUserAccount>) context.getAttribute(key, () -> nativeQueryHandler.userAccounts(user, null, false, null));
    }

    /**
     * Resolves a user account from the given {@link AccountVO}, either by id, by number or by owner and type,
     * requiring it to be active
     *
     * @return The resolved user account
     */
    private UserAccount requireUserAccount(AccountVO vo) {
        if (vo == null) {
            throw new EntityNotFoundException(Account.class);
        }
        UserAccount account;
        // The account is looked up by id first, then by number, and only then by owner and type.
        if (vo.getId() != null) {
            account = find(UserAccount.class, vo.getId());
        } else if (vo.getNumber() != null) {
            // The number may belong to a system or user account. A transient user account is resolved again
            // by its owner and type
            account = ObjectHelper.ifType(findByNumber(vo.getNumber()), UserAccount.class);
            if (account == null) {
                // Null if either a system account or no account
                throw new EntityNotFoundException(Account.class, vo.getNumber());
            }
            if (account.isTransient()) {
                // A transient account found by number is resolved again by its owner and type.
                account = require(account.getOwner(), account.getType());
            }
        } else {
            UserAccountType type = conversionHandler.convert(UserAccountType.class, vo.getType());
            account = require(conversionHandler.convert(User.class, vo.getOwner()), type);
        }
        // Inactive accounts are rejected even when found, whatever the lookup path.
        if (!isActive(account)) {
            throw new IllegalActionException("Inactive account of " + account.getOwner() + " of type " + account.getType());
        }
        return account;
    }

    /**
     * Returns the account of the given type from the persisted accounts. A persisted {@link UserAccount} is returned
     * as is, a missing one is returned as a transient {@link UserAccount}, and any other account is copied into a
     * {@link UserAccount} instance
     */
    private UserAccount resolveAccount(User user, UserAccountType type, Map<UserAccountType, IUserAccount> persistedAccounts) {
        // A missing type gives a transient account, and a pending account is copied into a new
        // UserAccount instance.
        IUserAccount account = persistedAccounts.get(type);
        if (account instanceof UserAccount) {
            return (UserAccount) account;
        } else if (account == null) {
            return new UserAccount(user, type);
        } else {
            return new UserAccount(account);
        }
    }

    /**
     * Get the user account. If create is true, persist when necessary
     */
    @SuppressWarnings("unchecked")
    private UserAccount resolveUserAccount(User user, UserAccountType type, boolean checkAssigned, boolean create) {
        List<UserAccountType> types = productsHandler.getAccessor(user).member().getUserAccounts();
        if (!checkAssigned && !types.contains(type)) {
            // Don't create accounts for unassigned types
            throw new EntityNotFoundException(UserAccount.class);
        }

        // Look for the account among all accounts already cached for the user
        UserAccount account = null;
        final InvocationContext context = InvocationContext.get();
        // This list is only present after listAll ran for the user in this invocation; for system
        // or a manager it also holds accounts of unassigned types.
        final List<UserAccount> allAccounts = (List<UserAccount>) context.getAttribute(allAccountsKey(user));
        if (allAccounts != null) {
            account = allAccounts.stream().filter(userAccount -> userAccount.getType().equals(type)).findAny().orElse(null);
            // Ensure the found account references the given type and user instances
            if (account != null) {
                // The cached account was matched by type equality but may hold other instances of
                // the type or user; it is re-pointed to the given ones.
                if (account.getType() != type) {
                    account.setType(type);
                }
                if (account.getUser() != user) {
                    account.setUser(user);
                }
            }
        }

        // If not found (an account of the same type) in a list, try to find a singular context instance
        if (account == null) {
            account = context.getAttribute(new AccountLocator(user, type), () -> {
                Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user);
                // With no persisted accounts at all this yields null, which leads to the
                // assignment check and creation below.
                return persistedAccounts.isEmpty() ? null : resolveAccount(user, type, persistedAccounts);
            });
        }

        // A transient account is discarded when a persisted one is requested
        if (account != null && account.isTransient() && create) {
            account = null;
        }

        // If still not obtained, create a new transient instance (or persist one if specified)
        if (account == null) {
            if (!types.contains(type)) {
                throw new EntityNotFoundException(UserAccount.class);
            }
            if (create) {
                account = createAccount(user, type, false);
            } else {
                account = resolveAccount(user, type, Collections.emptyMap());
            }
            // The new account is stored under its locator, so later lookups in the same invocation
            // get this instance.
            context.setAttribute(new AccountLocator(user, type), account);
        }

        // Transient accounts are returned as is, persisted ones are reloaded by id
        return account.isTransient() ? account : rawEntityManagerHandler.find(UserAccount.class, account.getId());
    }

    /**
     * Sets a user account's balance limits, unless saving them can be ignored
     */
    private void setBalanceLimit(AccountBalanceLimitDTO dto, boolean notify) {
        UserAccount account = requireUserAccount(dto.getAccount());
        // The lock is taken before the ignore check, so the check and the save both run while the
        // account is locked.
        lockHandler.lock(AccountLockKey.of(account));

        // Skip when there is nothing to save
        if (ignoreBalanceLimitsSave(dto, account)) {
            return;
        }

        doSetBalanceLimit(account, dto, notify, true);
    }

    /**
     * Fills the status of the account's VO in the given map, considering transfers up to the given date
     */
    private void setStatus(Account account, Date date, Date receivedSince, boolean notAvailable, boolean checkBalanceLimits, InternalAccountOwner nAOwner, Map<Account, Pair<NativeAccountStatus, AccountWithStatusVO>> map) {
        // The map must already hold an entry for the account, otherwise reading the pair fails.
        Pair<NativeAccountStatus, AccountWithStatusVO> pair = map.get(account);
        // Rates are only shown when notAvailable is set.
        RateVisibility rateVisibility = notAvailable ? RateVisibility.PARAM : RateVisibility.NOT;
        NativeAccountStatus nativeStatus = pair.getFirst();
        AccountWithStatusVO vo = pair.getSecond();
        vo.setOwner(nAOwner);
        vo.setStatus(doGetAccountStatus(AccountStatusVO.class, account, date, rateVisibility, checkBalanceLimits, nativeStatus));
        // The period has only a begin, so the received amount covers every transfer from that date
        // on.
        if (receivedSince != null) {
            DatePeriod period = new DatePeriod();
            period.setBegin(receivedSince);
            vo.setReceived(transferService.getTransferSummary(new GetTransferSummaryParameters(null, account, period)).getAmount());
        }
        // Only the unlimited case sets the flag; otherwise it stays as it already is in the VO.
        if (account.getType().getLimitType() == AccountTypeLimitType.UNLIMITED) {
            vo.setUnlimited(true);
        }
    }

    /**
     * Return the cache key for an account's native status.
     */
    private String statusCacheKey(Account account) {
        return "accountStatus:" + account.getId();
    }

    /**
     * Returns a VO representing the simplest representation of an archived account's entry
     */
    private ArchivedAccountHistoryEntryVO toArchivedEntryVO(ZoneId zoneId, FormatterImpl formatter, ArchivedAccountHistoryEntry e, List<TransactionCustomField> customFields, VOFiller<AccountVO> accountVOFiller) {
        ArchivedAccountHistoryEntryVO vo = new ArchivedAccountHistoryEntryVO();
        vo.setId(e.getId());
        vo.setAmount(e.getAmount());
        // The archived date keeps its instant and is only moved to the given zone.
        vo.setDate(new DateTime(e.getDate().atZoneSameInstant(zoneId)));
        vo.setDescription(e.getDescription());
        vo.setRelatedAccount(accountVOFiller.add(e.getRelatedAccountId()));
        vo.setCustomValues(toCustomFieldValues(customFields, e.getCustomValues()));
        return vo;
    }

    /**
     * Returns a list of custom field values VO's considering both a list of custom fields an its persist values.
     * Entries whose custom field is not present in the values list will be ignored
     */
    private List<CustomFieldValueVO> toCustomFieldValues(List<TransactionCustomField> customFields, Map<String, String> customValuesMap) {
        // Null or empty fields or values give an empty list.
        if (CollectionHelper.isEmpty(customFields) || CollectionHelper.isEmpty(customValuesMap)) {
            return Collections.emptyList();
        }
        return customFields.stream().map(customField -> {
            // Find the value corresponding to the custom field...
            String rawValue = customValuesMap.get(customField.getId().toString());
            String stringValue = rawValue;
            // Blank values give null here and are removed by the filter below.
            if (StringHelper.isBlank(stringValue)) {
                return null;
            }
            if (customField.getType() == CustomFieldType.LINKED_ENTITY) {
                // Entries of the stringValue of a linked entity transaction custom field are in the following format: <id> <value>
                stringValue = StringUtils.substringBefore(rawValue, " ");
            }
            Object objectValue = customFieldValueHandler.resolveReference(customField, stringValue, false, false, null, ",");
            // When the id resolves to nothing, the linked entity is built from the stored text.
            if (objectValue == null && customField.getType() == CustomFieldType.LINKED_ENTITY) {
                objectValue = toLinkedentityVO(customField, rawValue);
            }
            CustomFieldValueVO vo = new CustomFieldValueVO();
            customFieldValueHandler.setModelValue(customField, objectValue, vo);
            return vo;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * The actual stringValue of a linked entity custom field is as follows
     *
     * <br><br>
     * {entity_id} {entity_almost_mask}
     * <br><br>
     * <p>
     * That is to say, the id, followed by an empty character, followed by the entity's property corresponding
     * to its mask (it could be one of its fields or an aggregated stringValue of many)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object toLinkedentityVO(TransactionCustomField customField, String customValue) {
        LinkedEntityType entityType = customField.getLinkedEntityType();
        // This is the text after the first space, or empty when there is no space.
        String entityName = StringUtils.substringAfter(customValue, " ");
        if (entityType == LinkedEntityType.TRANSACTION || entityType == LinkedEntityType.TRANSFER) {
            if (StringHelper.isBlank(entityName)) {
                // A transaction or transfer without a stored name falls back to the value passed
                // through the id mask.
                entityName = applicationHandler.getIdMask().apply(customValue).toString();
            }
        } else if (entityType == LinkedEntityType.RECORD) {
            String recordNumber = StringUtils.substringBefore(customValue, " ");
            // A record shows its name followed by the masked record number in parentheses, as in
            // "Name (masked)".
            entityName += " (" + applicationHandler.getIdMask().apply(recordNumber) + ")";
        }
        LinkedEntityVO linkedEntityVO = ClassHelper.instantiate(LinkedEntityTypeMapping.getLinkedEntityVOType(entityType));
        Property linkedEntityVOProperty = LinkedEntityTypeMapping.getLinkedEntityVOProperty(entityType);
        EntityVO entityVO = ClassHelper.instantiate(LinkedEntityTypeMapping.getVoType(entityType));

        // The name goes to the display when the VO has one, else to its name; other VO types only
        // get the name on the linked entity.
        if (entityVO instanceof HasDisplay) {
            ((HasDisplay) entityVO).setDisplay(entityName);
        } else if (entityVO instanceof INamedEntity) {
            ((INamedEntity) entityVO).setName(entityName);
        }
        linkedEntityVO.set(linkedEntityVOProperty, entityVO);
        linkedEntityVO.setName(entityName);
        return linkedEntityVO;
    }

    /**
     * Converts the transfer types which are either from or to the given account type
     */
    private List<TransferTypeVO> toVOs(AccountType accountType, List<PaymentTransferType> transferTypes) {
        // A null or empty list of transfer types gives an empty list.
        if (CollectionHelper.isEmpty(transferTypes)) {
            return Collections.emptyList();
        }
        List<TransferTypeVO> filtered = new ArrayList<>();
        for (PaymentTransferType type : transferTypes) {
            // A transfer type is kept when either its from or its to account type is the given
            // one.
            if (type.getFrom().equals(accountType) || type.getTo().equals(accountType)) {
                filtered.add(conversionHandler.convert(TransferTypeVO.class, type));
            }
        }
        return filtered;
    }

    /**
     * Updates the number of a persisted or pending user account
     */
    private void updateNumber(IUserAccount userAccount, String number) {
        // Any other implementation of IUserAccount is left unchanged.
        if (userAccount instanceof UserAccount) {
            update(a).set(a.number, number).where(a.id.eq(userAccount.getId())).execute();
        } else if (userAccount instanceof PendingUserAccount) {
            update(p).set(p.number, number).where(p.id.eq(userAccount.getId())).execute();
        }
    }

    /**
     * Update the account's native status balance and reserved amount. Also
     * adds the given dirty transfer ids to the currently dirty transfers
     */
    private void updateStatus(Account account, BigDecimal balance, BigDecimal reserved, Long[] dirtyTransfers) {
        InvocationContext context = InvocationContext.ensure();
        // This entry is only present once the account was locked, which caches its native status;
        // updating without it fails fast.
        NativeAccountStatus nativeStatus = context.getAttribute(statusCacheKey(account));
        if (nativeStatus == null) {
            // The status must have been cached by locking the account first
            throw new IllegalStateException("Trying to update an account balance without locking it first");
        }
        nativeStatus.setBalance(balance);
        if (reserved != null) {
            nativeStatus.setReserved(reserved);
        }
        if (CollectionHelper.isNotEmpty(dirtyTransfers)) {
            Long[] src = nativeStatus.getDirtyTransferIds();
            // Dirty transfer ids are appended to the ones already cached, never replaced, so an
            // update without dirty ids keeps the earlier ones.
            nativeStatus.setDirtyTransferIds((Long[]) ArrayUtils.addAll(src, dirtyTransfers));
        }
        // The reserved amount comes from the cached status, so a null reserved argument writes the
        // previously cached value again.
        AccountStatusUpdateParams updateParams = new AccountStatusUpdateParams(account, balance, nativeStatus.getReserved(), nativeStatus.getDirtyTransferIds());
        // Updates are keyed by account, so a later update of the same account in this invocation
        // replaces the earlier one and only the last balance, reserved amount and dirty ids are
        // written.
        context.<HashMap<Account, AccountStatusUpdateParams>>getAttribute("updateStatuses", HashMap::new).put(account, updateParams);
        // A listener is added on every call, but the first one to run writes every pending status
        // and clears the map, so the listeners after it find null and do nothing.
        context.addBeforeEndListener(() -> {
            InvocationContext ctx = InvocationContext.ensure();
            Map<Account, AccountStatusUpdateParams> updateStatuses = ctx.getAttribute("updateStatuses");
            if (updateStatuses != null) {
                doUpdateBalances(updateStatuses.values());
                ctx.setAttribute("updateStatuses", null);
            }
        });
    }

}
