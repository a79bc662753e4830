package org.alnovel.impl.banking;
import com.querydsl.core.types.Expression;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;
import javax.validation.constraints.NotNull;
import org.alnovel.archive.model.ArchivedAccountHistory;
import org.alnovel.archive.model.ArchivedAccountHistoryEntry;
import org.alnovel.archive.model.ArchivedAccountHistoryFilter;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.ExternalPaymentAmountReservation;
import org.alnovel.entities.banking.OrderAmountReservation;
import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.PendingAuthorizationAmountReservation;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentAmountReservation;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TicketAmountReservation;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferFeeTransfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherPackAmountReservation;
import org.alnovel.entities.banking.VoucherUnblockAmountReservation;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.ArchiveHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.formatting.PredefinedPeriodDataValueFormatter;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.accounts.AccountBalanceLimitDTO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitVO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryQuery;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryVO;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.model.utils.PeriodPreselectorOptionType;
import org.alnovel.model.utils.PredefinedPeriodData;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.ResourceAccessException;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {
    /**
     * Month counts for the "last months" periods. The switch in resolvePreselectedPeriods maps
     * defaults only to 1, 3 and 12, so a new value here can never be the default option unless a
     * matching case is added there.
     */
    private final static int[] LAST_MONTHS = new int[]{1, 3, 12};

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private TransferFeeServiceLocal transferFeeService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private TransferSearchHandler transferSearchHandler;

    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ArchiveHandler archiveHandler;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;

    /**
     * Reserves the amount of an external payment on its from account. A zero amount reserves
     * nothing and returns null. A payment that already has a reservation is rejected.
     */
    @Override
    public ExternalPaymentAmountReservation reserveAmount(final ExternalPayment externalPayment) throws InsufficientBalanceException {
        if (externalPayment.getAmountReservation() != null) {
            throw new IllegalActionException("The given external payment already reserved its amount");
        }
        TransferType type = externalPayment.getType();
        if (type == null) {
            throw new IllegalActionException("The given external payment has no payment type set");
        }
        BigDecimal amount = externalPayment.getAmount();
        if (BigDecimalHelper.isZero(amount)) {
            // Nothing to do
            return null;
        }
        // Reserve the amount
        Account account = externalPayment.getFrom();
        ExternalPaymentAmountReservation reservation = new ExternalPaymentAmountReservation();
        // The payment type decides whether account limits are ignored when checking the balance
        // for the reservation.
        fill(reservation, account, amount, type.isIgnoreAccountLimits());
        reservation.setExternalPayment(externalPayment);
        persist(reservation);
        // Kept in the payment's own collection as well, so it sees the new reservation without
        // reloading.
        externalPayment.getAmountReservations().add(reservation);
        return reservation;
    }

    /**
     * Reserves an order's total on the buyer's account of the payment type's from account type. A
     * zero total returns null. A payment type is required, and an existing reservation is
     * rejected.
     */
    @Override
    public OrderAmountReservation reserveAmount(final Order order) throws InsufficientBalanceException {
        if (getAmountDereservation(order) != null) {
            throw new IllegalActionException("The given order already reserved its amount");
        }
        PaymentTransferType paymentType = order.getPaymentType();
        if (paymentType == null) {
            throw new IllegalActionException("The given order has no payment type set");
        }
        BigDecimal amount = order.getTotal();
        if (BigDecimalHelper.isZero(amount)) {
            // Nothing to do
            return null;
        }
        // Reserve the amount
        Account account = load(order.getBuyer(), paymentType.getFrom());
        OrderAmountReservation reservation = new OrderAmountReservation();
        fill(reservation, account, amount, paymentType.isIgnoreAccountLimits());
        reservation.setOrder(order);
        persist(reservation);
        return reservation;
    }

    /**
     * Unlike the other reservations, there is no zero-amount shortcut here, so a reservation is
     * always created and linked back to the scheduled payment.
     */
    @Override
    public ScheduledPaymentAmountReservation reserveAmount(final ScheduledPayment payment) throws FrameworkException, InsufficientBalanceException, IllegalActionException {
        if (payment.getAmountReservation() != null) {
            throw new IllegalActionException("The given scheduled payment already reserved its amount");
        }
        ScheduledPaymentAmountReservation reservation = new ScheduledPaymentAmountReservation();
        fill(reservation, payment.getFrom(), payment.getAmount(), payment.getType().isIgnoreAccountLimits());
        reservation.setScheduledPayment(payment);
        persist(reservation);
        payment.setAmountReservation(reservation);
        return reservation;
    }

    /**
     * Returns null without reserving when the ticket does not need approval or its type does not
     * reserve approved amounts. Account limits are never ignored for ticket reservations.
     */
    @Override
    public TicketAmountReservation reserveAmount(final Ticket ticket) {
        PaymentTransferType transferType = (PaymentTransferType) ticket.getType();
        if (!ticket.shouldBeApproved() || !transferType.isReserveApprovedTicketAmount()) {
            return null;
        }
        if (!ticket.getAmountReservations().isEmpty()) {
            throw new IllegalActionException("The given ticket amount was already reserved");
        }
        TicketAmountReservation reservation = new TicketAmountReservation();
        fill(reservation, ticket.getFrom(), ticket.getAmount(), false);
        reservation.setTicket(ticket);
        persist(reservation);
        ticket.getAmountReservations().add(reservation);
        return reservation;
    }

    /**
     * Reserves the payment amount plus the fees its from account would pay, so that authorizing
     * later cannot fail for lack of balance. Only payments pending authorization qualify, and only
     * once.
     */
    @Override
    public PendingAuthorizationAmountReservation reserveAmountForAuthorization(final PerformTransactionDTO dto, final BasePayment payment) throws FrameworkException, InsufficientBalanceException, IllegalActionException {
        if (!payment.isPendingAuthorization()) {
            throw new IllegalActionException("The given transaction is not pending authorization");
        }
        if (getAmountReservationForAuthorization(payment) != null) {
            throw new IllegalActionException("The given transaction's amount was already reserved");
        }
        TransferType type = payment.getType();
        Account from = payment.getFrom();
        Account to = payment.getTo();
        BigDecimal amount = payment.getAmount();
        // Add fees to reserve also the fee amount
        PaymentTransfer tempTransfer = new PaymentTransfer();
        tempTransfer.setType(type);
        tempTransfer.setAmount(amount);
        tempTransfer.setFrom(from);
        tempTransfer.setTo(to);
        for (TransferFee fee : type.getTransferFees()) {
            TransferFeeTransfer feeTransfer = transferFeeService.buildTransfer(dto, fee, tempTransfer);
            // A fee that does not apply to this payment yields no transfer and adds nothing.
            if (feeTransfer == null) {
                continue;
            }
            BigDecimal feeAmount = feeTransfer.getAmount();
            // A deducted fee comes out of the amount itself, and a fee charged to another account
            // does not touch this balance, so neither raises the total. For example, 100 with a
            // non-deducted fee of 2 from the payer reserves 102.
            if (!fee.isDeductAmount() && feeTransfer.getFrom().equals(from)) {
                // Add the fee amount
                amount = amount.add(feeAmount);
            }
        }
        PendingAuthorizationAmountReservation reservation = new PendingAuthorizationAmountReservation();
        fill(reservation, from, amount, type.isIgnoreAccountLimits());
        reservation.setTransaction(payment);
        persist(reservation);
        return reservation;
    }

    /**
     * Only a blocked voucher without an unblock reservation can reserve. Nothing is reserved, and
     * null is returned, when the redeem type's from system account has no limit.
     */
    @Override
    public VoucherUnblockAmountReservation reserveAmountForUnblocking(final Voucher voucher) {
        if (voucher.getStatus() != VoucherStatus.BLOCKED || voucher.getUnblockAmountReservation() != null) {
            throw new IllegalActionException("Cannot reserve amount for unblocking voucher " + voucher);
        }
        SystemAccountType accountType = (SystemAccountType) voucher.getConfiguration().getRedeemType().getFrom();
        if (accountType.getLimitType() != AccountTypeLimitType.LIMITED) {
            return null;
        }
        VoucherUnblockAmountReservation reservation = new VoucherUnblockAmountReservation();
        fill(reservation, accountType.getAccount(), voucher.getAmount(), voucher.getConfiguration().getRedeemType().isIgnoreAccountLimits());
        reservation.setVoucher(voucher);
        persist(reservation);
        return reservation;
    }

    /**
     * Reserves a pack's total on the redeem type's from system account, but only when that account
     * type is limited. Otherwise it returns null. A pack that already reserved is rejected.
     */
    @Override
    public VoucherPackAmountReservation reserveAmountIfNeeded(final VoucherPack pack) throws InsufficientBalanceException {
        if (pack.getAmountReservation() != null) {
            throw new IllegalActionException("The given voucher pack already reserved its amount");
        }
        VoucherConfiguration configuration = pack.getType().getConfiguration();
        SystemAccountType accountType = (SystemAccountType) configuration.getRedeemType().getFrom();
        if (accountType.getLimitType() != AccountTypeLimitType.LIMITED) {
            return null;
        }
        VoucherPackAmountReservation reservation = new VoucherPackAmountReservation();
        fill(reservation, accountType.getAccount(), pack.getTotalAmount(), configuration.getRedeemType().isIgnoreAccountLimits());
        reservation.setVoucherPack(pack);
        persist(reservation);
        pack.setAmountReservation(reservation);
        return reservation;
    }

    /**
     * Builds the period options in a fixed order: today, this week, last 1, 3 and 12 months, the
     * present month and a range from it, the present year and a range from it, and all time. The
     * configured default is marked on the matching option.
     */
    @Override
    public List<PeriodPreselectorOptionData> resolvePreselectedPeriods(final boolean skipArchivedPeriods) {
        ConfigurationAccessor cfg = getSessionData().getConfiguration();
        TimeZone timeZone = cfg.getTimeZone();
        DefaultAccountHistoryPeriod defaultPeriod = cfg.getDefaultAccountHistoryPeriod();
        PredefinedPeriodData defaultPreselectedPeriod = null;
        List<PredefinedPeriodData> predefinedPeriods = new ArrayList<>();
        // Today
        PredefinedPeriodData today = DateHelper.getToday(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.TODAY) {
            defaultPreselectedPeriod = today;
        }
        predefinedPeriods.add(today);
        // This week
        PredefinedPeriodData thisWeek = DateHelper.getThisWeek(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.CURRENT_WEEK) {
            defaultPreselectedPeriod = thisWeek;
        }
        predefinedPeriods.add(thisWeek);
        // Last months
        for (int months : LAST_MONTHS) {
            PredefinedPeriodData past = DateHelper.getLastMonthsRange(months, timeZone);
            Integer currentMonth = null;
            switch (defaultPeriod) {
                case LAST_12_MONTHS:
                    currentMonth = 12;
                    break;
                case LAST_3_MONTHS:
                    currentMonth = 3;
                    break;
                case LAST_MONTH:
                    currentMonth = 1;
                    break;
            }
            if (currentMonth != null && currentMonth == months) {
                defaultPreselectedPeriod = past;
            }
            predefinedPeriods.add(past);
        }
        // Present month
        PredefinedPeriodData presentMonth = DateHelper.getPresentMonth(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.CURRENT_MONTH) {
            defaultPreselectedPeriod = presentMonth;
        }
        // The present month is kept as the default candidate, but the list gets the range built
        // from it with an offset of -3.
        predefinedPeriods.addAll(DateHelper.createPeriodRange(presentMonth, -3));

        // Present year
        PredefinedPeriodData presentYear = DateHelper.getPresentYear(timeZone);
        if (defaultPeriod == DefaultAccountHistoryPeriod.CURRENT_YEAR) {
            defaultPreselectedPeriod = presentYear;
        }
        predefinedPeriods.addAll(DateHelper.createPeriodRange(presentYear, -3));

        // All time
        PredefinedPeriodData allTime = new PredefinedPeriodData();
        if (defaultPeriod == DefaultAccountHistoryPeriod.ALL_TIME) {
            defaultPreselectedPeriod = allTime;
        }
        // All time has no begin, so the archiving check below never skips it.
        predefinedPeriods.add(allTime);

        Date archivingDate = applicationHandler.getApplication().getArchivingDate();

        List<PeriodPreselectorOptionData> periodOptions = new ArrayList<>();
        for (PredefinedPeriodData predefinedPeriod : predefinedPeriods) {
            Pair<DateTime, DateTime> range = DateHelper.createPeriod(predefinedPeriod, timeZone);
            DatePeriod period = new DatePeriod(range);
            // When archived periods are skipped, a period that begins before the archiving date is
            // left out, since its data would be only partly in this database.
            if (skipArchivedPeriods && period != null && period.getBegin() != null && archivingDate != null && archivingDate.after(period.getBegin())) {
                continue;
            }
            PeriodPreselectorOptionData option = new PeriodPreselectorOptionData();
            option.setName(PredefinedPeriodDataValueFormatter.instance().format(null, predefinedPeriod, getFormatter()));
            // Options whose period data has no year are typed CUSTOM, the rest PRESELECTED.
            option.setType(predefinedPeriod.getYear() == null ? PeriodPreselectorOptionType.CUSTOM : PeriodPreselectorOptionType.PRESELECTED);
            option.setPeriod(conversionHandler.convert(DatePeriodDTO.class, period));
            // The default is matched by equality with the instance chosen above. If none matched,
            // no option is marked as default.
            option.setDefaultOption(predefinedPeriod.equals(defaultPreselectedPeriod));
            periodOptions.add(option);
        }
        return periodOptions;
    }

    public Page<AccountBalanceLimitVO> searchAccountBalanceLimitsOverview(final AccountBalanceLimitsOverviewQuery query) {
        QUserAccount userAccount = QUserAccount.userAccount;
        DBQuery dbQuery = createAccountBalanceLimitsQuery(query, userAccount);
        if (dbQuery == null) {
            // Nothing to list
            return PageImpl.empty();
        }
        final Page<UserAccount> page = QueryHelper.page(dbQuery, getSessionData(), query, (Expression<UserAccount>) userAccount);
        return conversionHandler.convertPage(AccountBalanceLimitVO.class, page);
    }

    public Page<AccountHistoryOverviewEntryVO> searchAccountHistoriesOverview(final AccountHistoriesOverviewQuery query) {
        applyQueryConstraints(query);
        return transferSearchHandler.search(query);
    }

    public Page<AccountHistoryEntryVO> searchAccountHistory(final AccountHistoryQuery query) {
        checkAccountHistoryQuery(query);
        applyQueryConstraints(query);
        return transferSearchHandler.searchAccountHistory(query);
    }

    public Page<AccountPaymentAmountLimitVO> searchAccountPaymentAmountLimitsOverview(@NotNull final AccountPaymentAmountLimitsOverviewQuery query) throws FrameworkException {
        QUserAccount userAccount = QUserAccount.userAccount;
        DBQuery dbQuery = createAccountPaymentAmountLimitsQuery(query, userAccount);
        if (dbQuery == null) {
            // Nothing to list
            return PageImpl.empty();
        }
        final Page<UserAccount> page = QueryHelper.page(dbQuery, getSessionData(), query, (Expression<UserAccount>) userAccount);
        return conversionHandler.convertPage(AccountPaymentAmountLimitVO.class, page);
    }

    /**
     * Searches the archive for an account's history. A given account that was never archived is
     * rejected before validation. A missing account is reported by the required validation.
     */
    public ArchivedAccountHistoryVO searchArchivedAccountHistory(@NotNull final ArchivedAccountHistoryQuery query) throws FrameworkException {
        Account account = conversionHandler.convert(Account.class, query.getAccount());
        Date archivingDate = account == null ? null : account.getArchivingDate();
        if (account != null && archivingDate == null) {
            throw new IllegalActionException("Account not archived");
        }
        ZoneId zoneId = getSessionData().getConfiguration().getTimeZone().toZoneId();
        Validator validator = new Validator();
        validator.property(ArchivedAccountHistoryQuery.ACCOUNT, BankingKeys.Transfers.ACCOUNT).required();
        validator.property(ArchivedAccountHistoryQuery.PERIOD, GeneralKeys.Ui.PERIOD).required().period();
        if (account != null) {
            // The period end may not fall after the archiving date. Both are compared as UTC
            // calendar days, so the time of day is ignored.
            validator.property(NestedProperty.nested(ArchivedAccountHistoryQuery.PERIOD, DatePeriodDTO.END), GeneralKeys.Ui.PERIOD_END).add(new BasePropertyValidation(GeneralKeys.Errors.LESS_EQUALS, getFormatter().formatAsDate(archivingDate)) {
                @Override
                protected boolean isValid(final Object entity, final Object originalValue, final Object fieldValue) {
                    return !((DateTime) fieldValue).toOffsetDateTime(zoneId).atZoneSameInstant(ZoneOffset.UTC).toLocalDate().isAfter(LocalDate.ofInstant(archivingDate.toInstant(), ZoneOffset.UTC));
                }
            });
        }
        validate(validator, query, "searchArchivedAccountHistory");

        ArchivedAccountHistoryFilter filter = new ArchivedAccountHistoryFilter();
        // Page defaults are 0 for the page number and 40 for the page size.
        filter.setCurrentPage(ObjectHelper.defaultValue(query.getCurrentPage(), 0));
        filter.setPageSize(ObjectHelper.defaultValue(query.getPageSize(), 40));
        filter.setSkipTotalCount(query.isSkipTotalCount());
        // The account is required by the validation above, so it is not null here.
        filter.setAccountId(account.getId());
        DatePeriodDTO period = query.getPeriod();
        // Validated not null during validator
        DateTime begin = period == null ? null : period.getBegin();
        DateTime end = period == null ? null : period.getEnd();
        if (begin != null) {
            filter.setBegin(ZonedDateTime.of(begin.toLocalDateTime(), zoneId).toOffsetDateTime());
        }
        if (end != null) {
            // The end day is made inclusive by using midnight at the start of the following day in
            // the configured zone. An end on day D filters up to 00:00 of D+1.
            filter.setEnd(ZonedDateTime.of(end.toLocalDateTime().toLocalDate().plusDays(1), LocalTime.MIDNIGHT, zoneId).toOffsetDateTime());
        }
        ArchivedAccountHistory accountHistory;
        try {
            accountHistory = archiveHandler.accountHistory(filter);
        } catch (ResourceAccessException e) {
            getLogger().error("Error connecting to the archive application to search the history", e);
            throw new ValidationException(message(BankingKeys.Accounts.ERROR_ARCHIVE_SERVER_NOT_AVAILABLE));
        }

        VOFiller filler = newVOFiller();
        ArchivedAccountHistoryVO res = new ArchivedAccountHistoryVO();
        res.setBalanceAtBegin(accountHistory.getBalanceAtBegin());
        res.setBalanceAtEnd(accountHistory.getBalanceAtEnd());

        List<ArchivedAccountHistoryEntry> entries = CollectionHelper.orEmpty(accountHistory.getPageItems());

        List<AccountHistoryEntryVO> entryVOs = Collections.emptyList();
        // Custom fields and the formatter are only looked up when there are entries to map.
        if (!entries.isEmpty()) {
            List<TransactionCustomField> fields = getFieldsForList(account);
            FormatterImpl formatter = getFormatter();
            entryVOs = entries.stream()
                    .map(x -> toArchivedEntryVO(zoneId, formatter, x, fields, filler))
                    .collect(Collectors.toList());
        }
        // Runs after every entry has been mapped with the same filler.
        filler.fill();
        // The archive's own page size, page number, total count and next-page flag are passed
        // through unchanged.
        res.setEntries(new PageImpl<>(entryVOs, accountHistory.getPageSize(), accountHistory.getCurrentPage(), CoercionHelper.coerce(Integer.class, accountHistory.getTotalCount()), accountHistory.isHasNextPage()));
        return res;
    }

    public Page<UserWithBalanceVO> searchUsersWithBalances(final UserWithBalanceQuery query) throws FrameworkException {
        // Queries for all located addresses feed a map, so their result count is capped.
        if (query.getAddressResult() == UserAddressResult.ALL_LOCATED_ADDRESSES) {
            // Limit the size of the map queries
            QueryHelper.applyMaxResultsOnMap(query);
        }
        return userSearchHandler.searchWithBalances(query);
    }

    @Override
    public void sendStatusPushNotification(final Account account) {
        // Accounts that are not stored yet have no id to notify about.
        if (account == null || !account.isPersistent()) {
            return;
        }
        final Long accountId = account.getId();
        pushNotificationHandler.publish(PushNotificationEventContext.accountStatus(accountId),
                SimpleEntity.id(account.getNetwork()),
                () -> {
                    Account currentAccount = rawEntityManagerHandler.find(Account.class, accountId);
                    return toAccountWithStatus(currentAccount, null, null, false);
                });

    }

    /**
     * Delegates with the flag set to true.
     */
    public void setBalanceLimit(final AccountBalanceLimitDTO dto) {
        setBalanceLimit(dto, true);
    }
}
