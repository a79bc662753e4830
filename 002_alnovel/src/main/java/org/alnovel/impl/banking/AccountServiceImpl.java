package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.ExternalPaymentAmountReservation;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.banking.InstallmentAmountReservation;
import org.alnovel.entities.banking.OrderAmountReservation;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountBalance;
import org.alnovel.entities.banking.QChargebackTransfer;
import org.alnovel.entities.banking.QClosedAccountBalance;
import org.alnovel.entities.banking.QDirtyAccountBalance;
import org.alnovel.entities.banking.QPendingUserAccount;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TicketAmountReservation;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.ArchiveHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.AccessClientServiceLocal;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PinServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.marketplace.AdDeliveryMethodServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.users.UserStatusServiceLocal;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.conversion.ConversionHandlerInternal;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.LockAcquisitionException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.AbstractTransactionQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {
    private static final String UPDATE_STATUSES_ATTR = "updateStatuses";
    private static final int MAX_NUMBER_ATTEMPTS = 10;

    /**
     * Collects history entries for chargebacks so their descriptions are filled with one query in
     * fill() instead of one per entry. Entries are keyed by id, so adding a second entry with the
     * same id replaces the first.
     */
    public class ChargebackDescriptionFillerImpl implements ChargebackDescriptionFiller {
        private Map<Long, AccountHistoryEntryVO> vos = new HashMap<Long, AccountHistoryEntryVO>();

        @Override
        public void add(AccountHistoryEntryVO vo) {
            vos.put(vo.getId(), vo);
        }

        @Override
        public void fill() {
            // Nothing was added: return before building a query with an empty IN list.
            if (vos.isEmpty()) {
                return;
            }
            QChargebackTransfer chargebackTransfer = QChargebackTransfer.chargebackTransfer;
            QTransfer transfer = QTransfer.transfer;
            QTransaction transaction = QTransaction.transaction1;
            // The transaction is left-joined, so a charged-back transfer without a transaction
            // still yields a row, with a null description.
            from(chargebackTransfer).innerJoin(chargebackTransfer.chargebackOf(), transfer).leftJoin(transfer.transaction(), transaction).where(chargebackTransfer.id.in(vos.keySet())).stream(chargebackTransfer.id, transaction.description).forEach(tuple -> {
            Long id = tuple.get(chargebackTransfer.id);
            String description = tuple.get(transaction.description);
            AccountHistoryEntryVO vo = vos.get(id);
            // A blank or missing original description falls back to the generic chargeback text,
            // so the message never receives empty text.
            MessageKey key = StringHelper.isBlank(description) ? BankingKeys.Transfers.NATURE_CHARGEBACK : BankingKeys.Transfers.CHARGEBACK_DESCRIPTION;
            vo.setDescription(message(key, description));
        });
        }
    }
    private static final QClosedAccountBalance cb = QClosedAccountBalance.closedAccountBalance;
    private static final QAccountBalance ab = QAccountBalance.accountBalance;
    private static final QDirtyAccountBalance db = QDirtyAccountBalance.dirtyAccountBalance;
    private static final QAccount a = QAccount.account;
    private static final QPendingUserAccount p = QPendingUserAccount.pendingUserAccount;
    private static QTransfer t = QTransfer.transfer;
    private static final int[] LAST_MONTHS = {1, 3, 12};
    private static final int MONTHS_IN_PERIOD_PRESELECTOR = 3;
    private static final int YEARS_IN_PERIOD_PRESELECTOR = 3;
    /**
     * Sorts user accounts by the natural ordering of their account types.
     */
    private static final Comparator<UserAccount> ACCOUNT_TYPE_COMPARATOR = Comparator.comparing(UserAccount::getType);

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private TransferFeeServiceLocal transferFeeService;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private AdServiceLocal adService;
    @Autowired
    private AdDeliveryMethodServiceLocal deliveryMethodService;
    @Autowired
    private OrderServiceLocal orderService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private AccountFeeServiceLocal accountFeeService;
    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;
    @Autowired
    private RateHandler rateHandler;
    @Autowired
    private TransferStatusFlowServiceLocal transferStatusFlowService;
    @Autowired
    private AccessClientServiceLocal accessClientService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private ScheduledPaymentServiceLocal scheduledPaymentService;
    @Autowired
    private TicketServiceLocal ticketService;
    @Autowired
    private RecurringPaymentServiceLocal recurringPaymentService;
    @Autowired
    private PaymentRequestServiceLocal paymentRequestService;
    @Autowired
    private ExternalPaymentServiceLocal externalPaymentService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private PinServiceLocal pinService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private TransferQueryHandler transferQueryHandler;
    @Autowired
    private TransferSearchHandler transferSearchHandler;
    @Autowired
    private ConversionHandlerInternal conversionHandlerInternal;
    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ArchiveHandler archiveHandler;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;
    @Autowired
    @Lazy
    private VoucherServiceLocal voucherService;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;

    @Override
    public boolean accountNumberExistsOrIsReserved(AccountNumberConfiguration configuration, String number) {
        if (configuration == null || !configuration.isEnabled()) {
            // Numbers not enabled
            return false;
        }
        // Check if the number is reserved
        QPendingUserAccount pendingUserAccount = QPendingUserAccount.pendingUserAccount;
        // Pending accounts hold numbers already handed out but not yet used by a real account. The
        // comparison ignores case, so a number differing only in letter case counts as reserved.
        if (from(pendingUserAccount).where(pendingUserAccount.number.equalsIgnoreCase(number)).hasResults()) {
            return true;
        }
        // Check for an existing account with the same number
        return doGetAccountByNumber(number) != null;
    }

    @Override
    public AdjustAccountsResult adjustAccounts(User user, boolean withInitialCredit) {
        // A user whose status cannot own accounts gets an empty list. Then every active account is
        // disabled and nothing is created.
        boolean canOwnAccounts = POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(user.getStatus());
        ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        List<UserAccountType> ownAccountTypes = canOwnAccounts ?
                productsAccessor.member().getUserAccounts() :
                Collections.<UserAccountType>emptyList();
        AccountNumberConfiguration accountNumberConfiguration = configurationHandler.getAccessor(user).getAccountNumberConfiguration();
        boolean numberingEnabled = accountNumberConfiguration != null && accountNumberConfiguration.isEnabled();

        // Initialize the set of accounts that will be disabled, activated or created
        Set<UserAccountType> toDisable = new HashSet<UserAccountType>();
        Set<UserAccountType> toActivate = new HashSet<UserAccountType>();
        // Starts with every type the user should own. Types that already have an account are
        // removed in the loop below.
        Set<UserAccountType> toCreate = new HashSet<UserAccountType>(ownAccountTypes);

        // Fetch existent accounts
        Map<UserAccountType, IUserAccount> accounts = persistedAccounts(user);

        // Remove pending accounts of types which already have an actual account
        List<UserAccount> persistedUserAccounts = CollectionHelper.filterByType(accounts.values().stream(), UserAccount.class).collect(Collectors.toList());
        if (!persistedUserAccounts.isEmpty()) {
            Set<UserAccountType> persistedTypes = persistedUserAccounts.stream().map(UserAccount::getType).collect(Collectors.toSet());
            // Once a real account exists for a type, its number reservation is no longer needed.
            // The delete runs only for types that have a real account.
            delete(p).where(p.user().eq(user), p.type().in(persistedTypes)).execute();
        }

        for (Map.Entry<UserAccountType, IUserAccount> entry : accounts.entrySet()) {
            UserAccountType accountType = entry.getKey();
            IUserAccount account = entry.getValue();
            if (ownAccountTypes.contains(accountType)) {
                // The account already exists
                toCreate.remove(accountType);
                if (!account.isActive()) {
                    // The account has to be reactivated
                    toActivate.add(accountType);
                }
            } else {
                if (account.isActive()) {
                    // The user no longer can have this account
                    toDisable.add(accountType);
                }
            }
        }

        AdjustAccountsResult result = new AdjustAccountsResult();
        // Currencies still usable by the user. When the user may own no accounts, this set is
        // empty and the three calls below cancel or disable everything the user has.
        Set<Currency> currencies = ownAccountTypes.stream().map(AccountType::getCurrency).collect(Collectors.toSet());

        // Cancel orders / ads / delivery methods of currencies the user no longer can possess / receive
        result.setCanceledOrders(orderService.cancelOrdersNotInCurrencies(user, currencies));
        result.setDisabledAds(adService.disableNotInCurrencies(user, currencies));
        result.setDisabledDeliveryMethods(deliveryMethodService.disableNotInCurrencies(user, currencies));

        // Activate / disable accounts
        boolean disable = CollectionHelper.isNotEmpty(toDisable);
        boolean activate = CollectionHelper.isNotEmpty(toActivate);
        if (disable || activate) {
            Set<Long> userIdsToActivate = new HashSet<Long>();
            Set<Long> userIdsToDeactivate = new HashSet<Long>();
            Set<Long> pendingIdsToActivate = new HashSet<Long>();
            Set<Long> pendingIdsToDeactivate = new HashSet<Long>();
            if (disable) {
                for (UserAccountType type : toDisable) {
                    IUserAccount account = accounts.get(type);
                    if (account instanceof UserAccount) {
                        // Only real accounts are disposed. Pending accounts have no balance and
                        // are just marked inactive.
                        disposeAccount((UserAccount) account);
                        userIdsToDeactivate.add(account.getId());
                    } else {
                        pendingIdsToDeactivate.add(account.getId());
                    }
                }
                // Calculate disposed account types and currencies
                result.setDisposedCurrencies(CollectionHelper.sort(toDisable.stream().map(AccountType::getCurrency).filter(currency -> !currencies.contains(currency)).collect(Collectors.toSet())));
                result.setDisposedAccounts(CollectionHelper.sort(toDisable));
            }
            if (activate) {
                for (UserAccountType type : toActivate) {
                    IUserAccount account = accounts.get(type);
                    if (account instanceof UserAccount) {
                        userIdsToActivate.add(account.getId());
                    } else {
                        pendingIdsToActivate.add(account.getId());
                    }
                }
                result.setActivatedAccounts(CollectionHelper.sort(toActivate));
            }
            // Flags are changed with bulk updates by id, after the disposal loop above has run.
            QUserAccount userAccount = QUserAccount.userAccount;
            if (CollectionHelper.isNotEmpty(userIdsToActivate)) {
                update(userAccount).where(userAccount.id.in(userIdsToActivate)).set(userAccount.active, true).execute();
            }
            if (CollectionHelper.isNotEmpty(userIdsToDeactivate)) {
                update(userAccount).where(userAccount.id.in(userIdsToDeactivate)).set(userAccount.active, false).execute();
            }
            QPendingUserAccount pendingUserAccount = QPendingUserAccount.pendingUserAccount;
            if (CollectionHelper.isNotEmpty(pendingIdsToActivate)) {
                update(pendingUserAccount).where(pendingUserAccount.id.in(pendingIdsToActivate)).set(pendingUserAccount.active, true).execute();
            }
            if (CollectionHelper.isNotEmpty(pendingIdsToDeactivate)) {
                update(pendingUserAccount).where(pendingUserAccount.id.in(pendingIdsToDeactivate)).set(pendingUserAccount.active, false).execute();
            }
        }

        // Create the missing accounts
        List<String> newAccountNumbers = new ArrayList<String>();
        if (CollectionHelper.isNotEmpty(toCreate)) {
            // An explicit iterator is used so types can be removed from toCreate while looping.
            for (Iterator<UserAccountType> iterator = toCreate.iterator(); iterator.hasNext();) {
                UserAccountType type = iterator.next();
                MemberProductAccessor memberAccessor = productsAccessor.member(type);
                // Check if we can create the account
                boolean create = withInitialCredit && memberAccessor.getInitialCreditType() != null && BigDecimalHelper.isPositive(memberAccessor.getInitialCredit());
                if (create) {
                    UserAccount account = createAccount(user, type, true);
                    if (account.getNumber() != null) {
                        newAccountNumbers.add(account.getNumber());
                    }
                } else {
                    // With numbering enabled the type stays in toCreate even if only a number was
                    // reserved, or none could be generated. The result then lists it as created.
                    if (!numberingEnabled) {
                        // Not created now: remove from the "created" list
                        iterator.remove();
                    } else {
                        // Only create pending accounts if the account doesn't already exist
                        boolean accountNotExists = !accounts.containsKey(type);
                        if (accountNotExists) {
                            // Reserve a number through a pending account
                            String number = generateNumber(type, user);
                            if (StringHelper.isNotBlank(number)) {
                                PendingUserAccount account = new PendingUserAccount(user, type, number);
                                persist(account);
                                newAccountNumbers.add(number);
                                // Registered in the map so the numbering pass below sees it. It
                                // already has a number, so it is not renumbered.
                                accounts.put(type, account);
                            }
                        }
                    }
                }
            }
            // Set only when something was left to create, so the result has no created list
            // otherwise.
            result.setCreatedAccounts(CollectionHelper.sort(toCreate));
        }

        if (numberingEnabled) {
            // Add numbers to accounts without numbers
            accounts.values().forEach(account -> {
                if (StringHelper.isBlank(account.getNumber())) {
                    String newNumber = generateNumber(account.getType(), user);
                    updateNumber(account, newNumber);
                    newAccountNumbers.add(newNumber);
                }
            });
            result.setNewAccountNumbers(newAccountNumbers);
        }

        // Reindexing is needed only when the user gained accounts or account numbers. New numbers
        // are reported only when numbering is enabled.
        if (CollectionHelper.isNotEmpty(result.getCreatedAccounts()) || CollectionHelper.isNotEmpty(result.getNewAccountNumbers())) {
            userSearchHandler.index(user);
        }

        return result;
    }

    @Override
    public void applyQueryConstraints(AbstractTransQuery query) {
        Date archivingDate = applicationHandler.getApplication().getArchivingDate();
        // Transaction queries and installations without an archiving date are not restricted here.
        if (query == null || archivingDate == null || query instanceof AbstractTransactionQuery) {
            return;
        }
        DatePeriod period = (DatePeriod) conversionHandler.convert(DatePeriod.class, query.getPeriod());
        Date begin = period == null ? null : period.getBegin();
        if (begin != null) {
            ZoneId zone = getSessionData().getConfiguration().getTimeZone().toZoneId();
            LocalDate localDate = LocalDate.ofInstant(begin.toInstant(), zone);
            LocalDate archivingLocalDate = LocalDate.ofInstant(archivingDate.toInstant(), zone);
            boolean sameDate = archivingLocalDate.equals(localDate);
            // A begin on the archiving day, in the configured time zone, is moved to the exact
            // archiving instant before the window checks run. For example, archiving at 10:00 and
            // a begin at 00:00 that day gives a begin of 10:00. A begin on any other day is kept
            // as given.
            if (sameDate) {
                // Same day as the archiving date: begin exactly at the archiving date
                begin = archivingDate;
            }
        }
        Date end = period == null ? null : period.getEnd();
        // The end date gets no same-day adjustment. It is checked exactly as given.
        checkInRetentionWindow(begin);
        checkInRetentionWindow(end);
        // No begin given - just assume the archiving date as begin
        if (begin == null) {
            // Without a period, a new one is created that begins at the archiving date and has no
            // end.
            if (query.getPeriod() == null) {
                query.setPeriod((DatePeriodDTO) conversionHandler.convert(DatePeriodDTO.class, DatePeriod.begginingAt(archivingDate)));
            } else {
                query.getPeriod().setBegin(conversionHandler.toDateTime(archivingDate));
            }
        } else if (!begin.equals(period.getBegin())) {
            query.getPeriod().setBegin(conversionHandler.toDateTime(begin));
        }
    }

    @Override
    public void checkActive(Account account) throws IllegalActionException {
        boolean active = isActive(account);
        if (!active) {
            throw new IllegalActionException();
        }
    }

    /**
     * Only users are checked, against their status. Any other owner, such as the system, always
     * passes.
     */
    public void checkActive(AccountOwner owner) throws IllegalActionException {
        if (owner instanceof User) {
            UserStatus status = ((User) owner).getStatus();
            if (!POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(status)) {
                throw new IllegalActionException();
            }
        }

    }

    @Override
    public void checkAvailableBalance(Account account, BigDecimal amount) throws InsufficientBalanceException, LockAcquisitionException {
        doCheckAvailableBalance(account, amount, false);
    }

    @Override
    public SystemAccount createSystemAccount(SystemAccountType type) {
        SystemAccount account = new SystemAccount();
        account.setCreationDate(DateHelper.now());
        account.setType(type);
        account.setNumber(generateNumber(type, SystemAccountOwner.instance()));
        // Credit limits are copied only for limited types. Other types leave them unset.
        if (type.getLimitType() == AccountTypeLimitType.LIMITED) {
            account.setCreditLimit(type.getCreditLimit());
            account.setUpperCreditLimit(type.getUpperCreditLimit());
        }
        persist(account);
        // Links the type back to its account, so the type refers to the account just persisted.
        type.setAccount(account);
        return account;
    }

    @Override
    public ExternalPaymentAmountReservation dereserveAmount(ExternalPayment payment) {
        ExternalPaymentAmountReservation amountReservation = payment.getAmountReservation();
        if (amountReservation == null) {
            throw new IllegalActionException("The given external payment has no amount reservation: " + payment);
        }
        if (payment.getAmountDereservation() != null) {
            throw new IllegalActionException("The amount reserved by the given external payment was already dereserved: " + payment);
        }
        ExternalPaymentAmountReservation reservation = new ExternalPaymentAmountReservation();
        reservation.setExternalPayment(payment);
        fill(reservation, amountReservation.getAccount(), amountReservation.getAmount().negate());
        persist(reservation);
        // Also added to the payment's own list, so the payment's reservations include both the
        // original and its reversal.
        payment.getAmountReservations().add(reservation);
        return reservation;
    }

    @Override
    public OrderAmountReservation dereserveAmount(Order order) {
        OrderAmountReservation amountReservation = getAmountReservation(order);
        if (amountReservation == null) {
            throw new IllegalActionException("The given order has no amount reservation: " + order);
        }
        if (getAmountDereservation(order) != null) {
            throw new IllegalActionException("The amount reserved by the given order was already dereserved: " + order);
        }
        OrderAmountReservation reservation = new OrderAmountReservation();
        reservation.setOrder(order);
        fill(reservation, amountReservation.getAccount(), amountReservation.getAmount().negate());
        persist(reservation);
        return reservation;
    }

    @Override
    public InstallmentAmountReservation dereserveAmount(ScheduledPaymentInstallment installment) throws FrameworkException, IllegalActionException {
        if (installment.getAmountDereservation() != null) {
            throw new IllegalActionException("The given scheduled payment already reserved its amount");
        }
        InstallmentAmountReservation reservation = new InstallmentAmountReservation();
        fill(reservation, installment.getScheduledPayment().getFrom(), installment.getAmount().negate());
        reservation.setInstallment(installment);
        persist(reservation);
        installment.setAmountDereservation(reservation);
        return reservation;
    }

    @Override
    public TicketAmountReservation dereserveAmount(Ticket ticket) {
        // Returns null instead of failing when the type does not reserve approved ticket amounts
        // or nothing was reserved.
        if (!((PaymentTransferType) ticket.getType()).isReserveApprovedTicketAmount() || ticket.getAmountReservations().isEmpty()) {
            return null;
        }
        // Exactly one reservation means only the original exists. Any more means a reversal was
        // already recorded.
        if (ticket.getAmountReservations().size() != 1) {
            throw new IllegalActionException("The given ticket amount was already dereserved");
        }
        TicketAmountReservation reservation = new TicketAmountReservation();
        fill(reservation, ticket.getFrom(), ticket.getAmount().negate());
        reservation.setTicket(ticket);
        persist(reservation);
        return reservation;
    }

    /**
     * Per-user key. The different prefixes keep this entry apart from the persisted-accounts entry
     * of the same user.
     */
    private static String allAccountsKey(User user) {
        return "userAccounts_" + user.getId();
    }

    private static String persistedAccountsKey(User user) {
        return "persistedAccounts_" + user.getId();
    }

}
