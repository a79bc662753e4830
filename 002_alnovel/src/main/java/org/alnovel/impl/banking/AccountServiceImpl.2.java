package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;
import javax.validation.constraints.NotNull;
import org.apache.commons.lang3.time.DateUtils;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AmountReservation;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PendingAuthorizationAmountReservation;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherAmountReservation;
import org.alnovel.entities.banking.VoucherPackAmountReservation;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.AccessClientServiceLocal;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.RetryException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.clients.AccessClientDetailedVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.accounts.AccountBalanceHistoryParams;
import org.alnovel.model.banking.accounts.AccountBalanceHistoryVO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryQuery;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryVO;
import org.alnovel.model.banking.accounts.ArchivedTransferVO;
import org.alnovel.model.banking.accounts.ITransSearchData;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounts.TransferSearchData;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.transactions.ITransactionSearchData;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowWithStatusesVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.server.utils.CloseableIteratorAdapter;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {

    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private AccessClientServiceLocal accessClientService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private TransferSearchHandler transferSearchHandler;
    @Autowired
    private ApplicationHandler applicationHandler;

    @Override
    public PendingAuthorizationAmountReservation dereserveAmountForAuthorization(BasePayment payment) throws FrameworkException {
        // Preconditions: the payment is pending authorization, it has no dereservation yet, and it
        // has a reservation. Any failure throws IllegalActionException before anything is
        // persisted.
        if (!payment.isPendingAuthorization()) {
            throw new IllegalActionException("The given transaction is not pending authorization");
        }
        // This allows at most one dereservation per payment.
        if (getAmountDereservationForAuthorization(payment) != null) {
            throw new IllegalActionException("The given transaction already dereserved it's amount");
        }

        // Load the amount reserved for the authorization
        PendingAuthorizationAmountReservation amountReservation = getAmountReservationForAuthorization(payment);
        if (amountReservation == null) {
            throw new IllegalActionException("There was no amount reserved for this transaction");
        }

        // Create the dereservation
        PendingAuthorizationAmountReservation dereservation = new PendingAuthorizationAmountReservation();

        // Fills the amount reservation with the dereservation information
        fill(dereservation, payment.getFrom(), amountReservation.getAmount().negate());
        dereservation.setTransaction(payment);

        // Persists the amount reservation
        persist(dereservation);

        return dereservation;
    }

    @Override
    public VoucherAmountReservation dereserveAmountIfNeeded(final Voucher voucher) throws FrameworkException, InsufficientBalanceException {
        // Check if the voucher pack reserves amount
        VoucherPackAmountReservation amountReservation = voucher.getPack().getAmountReservation();
        if (amountReservation == null) {
            // No amount to reserve
            return null;
        } else if (!BigDecimalHelper.isZero(voucher.getAmountDereservations().stream().map(AmountReservation::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add))) {
            // The voucher already dereserved its balance
            throw new IllegalActionException("The given voucher already dereserved its amount");
        }

        // Dereserve its full balance
        VoucherAmountReservation dereservation = new VoucherAmountReservation();
        // The dereserved amount is the voucher's current balance, negated, not the amount reserved
        // by the pack. It is booked on the account the pack reserved from.
        fill(dereservation, amountReservation.getAccount(), voucher.getBalance().negate());
        dereservation.setVoucher(voucher);

        // Persist and return the dereservation
        persist(dereservation);
        // Adding the dereservation to the voucher's collection makes a second call on the same
        // voucher instance fail the sum check above.
        voucher.getAmountDereservations().add(dereservation);
        return dereservation;
    }

    public FileInfo exportAccountBalanceLimitsOverview(final @NotNull ExportFormatVO formatVO, @NotNull AccountBalanceLimitsOverviewQuery query) throws FrameworkException {
        final ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Create the query and export the resultset
        QUserAccount alias = QUserAccount.userAccount;
        DBQuery<UserAccount> dbQuery = createAccountBalanceLimitsQuery(query, alias);
        // A null query means there is nothing to list, so an empty iterator is exported instead of
        // failing.
        CloseableIterator<UserAccount> entities = dbQuery == null ? CloseableIteratorHelper.empty() : dbQuery.export(alias);
        DataIterator dataIterator = CloseableIteratorHelper.asDataIterator(entities);

        // Export
        return exportFormatService.exportMultiple(format, ExportFormatContext.BALANCE_LIMITS_OVERVIEW, query, dataIterator);
    }

    public FileInfo exportAccountHistoriesOverview(@NotNull ExportFormatVO formatVO, @NotNull AccountHistoriesOverviewQuery query) throws FrameworkException {
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Export accounts
        DataIterator dataIterator = transferSearchHandler.exportEntities(query);

        // Export
        return exportFormatService.exportMultiple(format, ExportFormatContext.TRANSFERS_OVERVIEW, query, dataIterator, null);
    }

    public FileInfo exportAccountHistory(final @NotNull ExportFormatVO formatVO, @NotNull final AccountHistoryQuery query) throws FrameworkException {
        checkAccountHistoryQuery(query);
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Export
        DataIterator dataIterator = transferSearchHandler.exportAccountHistory(query);
        return exportFormatService.exportMultiple(format, ExportFormatContext.ACCOUNT_HISTORY, query, dataIterator);
    }

    public FileInfo exportAccountPaymentAmountLimitsOverview(@NotNull ExportFormatVO formatVO, @NotNull final AccountPaymentAmountLimitsOverviewQuery query) throws FrameworkException {
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);

        // Create the query and export the resultset
        QUserAccount alias = QUserAccount.userAccount;
        DBQuery<UserAccount> dbQuery = createAccountPaymentAmountLimitsQuery(query, alias);
        CloseableIterator<UserAccount> entities = dbQuery == null ? CloseableIteratorHelper.empty() : dbQuery.export(alias);
        DataIterator dataIterator = CloseableIteratorHelper.asDataIterator(entities);

        // Export
        return exportFormatService.exportMultiple(format, ExportFormatContext.PAYMENT_AMOUNT_LIMITS_OVERVIEW, query, dataIterator);
    }

    public FileInfo exportArchivedAccountHistory(@NotNull ExportFormatVO formatVO, @NotNull final ArchivedAccountHistoryQuery query) throws FrameworkException {
        // Export mode is applied before searching, so the search below is shaped for an export.
        QueryHelper.applyExport(query);
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);
        ArchivedAccountHistoryVO history = searchArchivedAccountHistory(query);
        Map<String, Object> extraResolverContext = new HashMap<>();
        // Export format resolvers can read the whole history under this key, not just the per-row
        // entries.
        extraResolverContext.put("archivedAccountHistory", history);
        DataIterator dataIterator = CloseableIteratorHelper.asDataIterator(new CloseableIteratorAdapter<>(history.getEntries().iterator()));
        return exportFormatService.exportMultiple(format, ExportFormatContext.ARCHIVED_ACCOUNT_HISTORY, query, dataIterator, extraResolverContext);
    }

    public FileInfo exportArchivedTransfer(@NotNull ExportFormatVO formatVO, @NotNull final Long transfer) throws FrameworkException {
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);
        ArchivedTransferVO detailed = loadArchivedTransfer(transfer);
        return exportFormatService.exportSingle(format, ExportFormatContext.ARCHIVED_TRANSFER, detailed);
    }

    public FileInfo exportUsersWithBalances(@NotNull ExportFormatVO formatVO, @NotNull UserWithBalanceQuery query) throws FrameworkException {
        // Exports always carry profile fields, whatever the query asked for the list view.
        query.setIgnoreProfileFieldsInList(false);
        query.setAttribute("export", true);
        ExportFormat format = conversionHandler.convert(ExportFormat.class, formatVO);
        final DataIterator dataIterator = userSearchHandler.exportWithBalances(query);
        // Prepare the additional resolvers
        final Map<String, Object> extraResolverContext = new HashMap<>();
        extraResolverContext.put("profileFields", profileFieldHandler.getProfileFieldsForExport());
        return exportFormatService.exportMultiple(format, ExportFormatContext.USERS_WITH_BALANCES, query, dataIterator, extraResolverContext);
    }

    @Override
    public void fillTransSearchData(final ITransSearchData data, Account account, InternalAccountOwner owner, ExportFormatContext context, TransSearchContext transSearchContext) {
        data.setArchivingDate(conversionHandler.toDateTime(applicationHandler.getApplication().getArchivingDate()));
        data.setPreselectedPeriods(resolvePreselectedPeriods(!(data instanceof ITransactionSearchData)));
        // When only an account is given, its owner drives the visible types, filters, operators
        // and custom fields.
        if (owner == null && account != null) {
            owner = account.getOwner();
        }

        SessionData sessionData = getSessionData();
        // Members who cannot view other users' accounts are scoped to themselves.
        if (owner == null && sessionData.isMember() && !sessionData.hasPermission(Permission.USER_ACCOUNTS_VIEW)) {
            owner = sessionData.getLoggedUser();
        }

        if (sessionData.isAdmin() || sessionData.isSystem()) {
            data.setManagedGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
            data.setChannels(channelService.list());
        }

        if (context != null) {
            data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(context)));
        }

        ProductsAccessor products = sessionData.getProducts();

        if (account == null) {
            // With no owner, the account types are the ones the logged user's products grant.
            List<AccountType> accountTypes = CollectionHelper.orEmpty(owner == null ? products.grantedAccountTypes() : listVisibleTypes(owner));
            data.setAccountTypes(conversionHandler.convertList(AccountTypeWithCurrencyVO.class, accountTypes));

            // Get transfer filters of various origins
            Set<TransferFilter> filters = new HashSet<>();
            // With no owner, all three filter sources are merged. The Set drops filters that come
            // from more than one source.
            if (owner == null || owner instanceof SystemAccountOwner) {
                filters.addAll(products.admin().getSystemTransferFilters());
            }
            if (owner == null || owner.equals(sessionData.getLoggedUser())) {
                filters.addAll(products.member().getMyTransferFilters());
            }
            if (owner == null || owner instanceof User && sessionData.isManagerOf((User) owner)) {
                filters.addAll(products.userManagement().getUserTransferFilters());
            }
            // Transfer filters should be present only on their matching account types
            Comparator<TransferFilter> comparator = Comparator.comparing(TransferFilter::getAccountType).thenComparing(TransferFilter::getName);
            data.setTransferFilters(new ArrayList<>());
            // Filters whose account type is not among the listed types are dropped.
            filters.stream().filter(e -> accountTypes.contains(e.getAccountType())).sorted(comparator)
                    .map(conversionHandler.convertingFunction(TransferFilterWithAccountTypeVO.class))
                    .forEach(data.getTransferFilters()::add);
        } else {

            // Provide the access clients filter for user accounts
            if (account instanceof UserAccount) {
                final User user = ((UserAccount) account).getUser();
                data.setAccessClients(conversionHandler.convertList(AccessClientDetailedVO.class, accessClientService.listVisible(user)));
            }

            // Fill with transfer filters
            Collection<TransferFilter> collection;
            // A system account uses admin filters, and an account of the logged user uses that
            // user's own member filters. An account of a managed user uses user-management
            // filters. Any other case throws IllegalArgumentException.
            if (account instanceof SystemAccount) {
                collection = filterTransferFiltersForAccount(account, products.admin().getSystemTransferFilters());
            } else if (account.getOwner().equals(sessionData.getLoggedUser())) {
                // Filters come from the account user's own products, not the session's.
                collection = filterTransferFiltersForAccount(account, productsHandler.getAccessor(((UserAccount) account).getUser()).member().getMyTransferFilters());
            } else if (sessionData.manages((User) account.getOwner())) {
                collection = filterTransferFiltersForAccount(account, products.userManagement().getUserTransferFilters());
            } else {
                throw new IllegalArgumentException();
            }
            data.setTransferFilters(conversionHandler.convertList(TransferFilterVO.class, collection));
        }

        // Fill the list of operators
        if (owner instanceof User) {
            User user = (User) owner;
            // The group must allow member's operators
            if (productsHandler.getAccessor(user).member().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
                // Operators are listed only when the owner's group enables them and the logged
                // user may view them.
                if (permission(user).my(Permission.MY_OPERATORS_ENABLE).user(Permission.USER_OPERATORS_VIEW).granted()) {
                    data.setOperators(conversionHandler.convertList(OperatorVO.class, operatorService.list(user)));
                }
            }
        }

        // Fill transfer statuses flows
        if (data instanceof TransferSearchData) {
            TransferSearchData transferSearchData = (TransferSearchData) data;
            List<?> flows = getVisibleFlows(account);
            transferSearchData.setTransferStatusFlows(conversionHandler.convertList(TransferStatusFlowWithStatusesVO.class, flows));
        }

        // Fill custom fields for search and list
        if (transSearchContext != null) {
            List<TransactionCustomField> customFields = transactionCustomFieldService.listVisible(owner);
            data.setFieldsForList(conversionHandler.convertList(
                    CustomFieldDetailedVO.class,
                    customFields.stream().filter(t -> t.getContextsToShowInList().contains(transSearchContext)).collect(Collectors.toList())));
            data.setFieldsForSearch(conversionHandler.convertList(
                    CustomFieldDetailedVO.class,
                    customFields.stream().filter(t -> t.getContextsToShowInSearch().contains(transSearchContext)).collect(Collectors.toList())));
        }
    }

    @Override
    public Account findByNumber(String number) throws FrameworkException {
        AccountNumberConfiguration accountNumberConfiguration = getConfiguration().getAccountNumberConfiguration();
        if (accountNumberConfiguration != null && accountNumberConfiguration.isEnabled()) {
            String mask = accountNumberConfiguration.getMask();
            if (StringHelper.isNotBlank(mask)) {
                // The configured mask is stripped first, so a number given in masked form matches
                // the stored unmasked form.
                number = MaskHelper.removeMask(mask, number);
            }
            Account account = doGetAccountByNumber(number);
            if (account == null) {
                throw new EntityNotFoundException(Account.class);
            }
            return account;
        } else {
            return null;
        }
    }

    @Override
    public String generateNumber(AccountType type, InternalAccountOwner owner) throws FrameworkException {
        // The configuration comes from the account type's network rather than the current session.
        AccountNumberConfiguration accountNumberConfiguration = configurationHandler.getAccessor(type.getNetwork()).getAccountNumberConfiguration();
        if (accountNumberConfiguration != null && accountNumberConfiguration.isEnabled()) {
            int retry = 0;
            String number;
            do {
                number = doGenerateNumber(accountNumberConfiguration, type, owner);
                // The counter is checked right after each candidate is generated, so the 50th
                // candidate throws before it is tested and at most 49 candidates are ever checked
                // for uniqueness. The number is only returned once it is neither in use nor
                // reserved.
                if (++retry >= 50) {
                    throw new RetryException("Couldn't generate an unique account number");
                }
            } while (accountNumberExistsOrIsReserved(accountNumberConfiguration, number));
            return number;
        } else {
            return null;
        }
    }

    public AccountBalanceHistoryVO getAccountBalanceHistory(@NotNull AccountBalanceHistoryParams params) throws FrameworkException {
        Account account = conversionHandler.convert(Account.class, params.getAccount());
        if (account == null) {
            throw new EntityNotFoundException(Account.class);
        }
        Date now = new Date();

        DatePeriod period = conversionHandler.convert(DatePeriod.class, params.getPeriod());
        TimeZone timeZone = getSessionData().getConfiguration().getTimeZone();

        // Check the resolution and the start / end dates
        TimeIntervalDTO resolution = ModelHelper.isValid(params.getInterval()) ? params.getInterval() : null;
        Date start = period == null ? null : period.getBegin();

        if (start == null) {
            if (resolution == null) {
                // Default resolution when neither a start nor a valid interval is given.
                resolution = ModelHelper.timeInterval(1, TimeField.MONTHS);
            }
            // Without a start date, the start is the beginning of the resolution period containing
            // now, minus four resolutions. For example, with the default monthly resolution and a
            // date in June, that is June 1 minus 4 months, so February 1.
            Date date = DateHelper.periodIncluding(resolution, timeZone, new Date()).getFirst();
            TimeInterval interval = new TimeInterval(resolution.getAmount() * 4, resolution.getField());
            start = DateHelper.subtract(date, interval);
        }
        start = DateHelper.shiftToBegin(start, timeZone);

        Date end = period == null ? null : period.getEnd();

        // The end is clamped to now, then widened to the end of that day. Because of that, the end
        // may still lie slightly in the future.
        if (end == null || end.after(now)) {
            end = now;
        }
        end = DateHelper.shiftToEnd(end, timeZone);
        // A period whose end falls before its start is rejected.
        if (end.before(start)) {
            throw new ValidationException();
        }

        // Auto-selection only happens when a start date was given, because a missing start already
        // forced a monthly default. Spans over 180 days use months, over 61 use weeks, over 2 use
        // days, and anything shorter uses hours. For example, a 90-day span uses weekly points,
        // about 13 of them, which keeps the count under the 61-point limit.
        if (!ModelHelper.isValid(resolution)) {

            // Resolve the resolution
            double days = DateHelper.daysBetween(start, end);
            if (days > 180) {
                resolution = ModelHelper.timeInterval(1, TimeField.MONTHS);
            } else if (days > 61) {
                resolution = ModelHelper.timeInterval(1, TimeField.WEEKS);
            } else if (days > 2) {
                resolution = ModelHelper.timeInterval(1, TimeField.DAYS);
            } else {
                resolution = ModelHelper.timeInterval(1, TimeField.HOURS);
            }
        }

        // Ensure it's a valid resolution
        TimeField field = resolution.getField();
        // Any time field ordered before HOURS is rejected as too fine.
        int comparison = field.compareTo(TimeField.HOURS);
        if (comparison < 0) {
            throw new ValidationException("intervalUnit", getFormatter().format(new TranslationMessageSpecification(GeneralKeys.Errors.GREATER_THAN, BankingKeys.Accounts.INTERVAL_UNIT, TimeField.HOURS)));
        }

        // Round the starting date according to the unit
        Calendar startCal = Calendar.getInstance(timeZone);
        startCal.setTime(start);
        int calField = DateHelper.getCalendarField(field);
        // DateUtils.truncate rejects WEEK_OF_YEAR with an IllegalArgumentException, so weekly
        // resolutions are truncated to the day instead. Weekly datapoints therefore start on the
        // start date's own weekday, not on a fixed first day of the week.
        if (calField == Calendar.WEEK_OF_YEAR) {
            calField = Calendar.DATE;
        }
        Date beginDate = DateUtils.truncate(startCal, calField).getTime();

        // Above hourly, points start at midnight in the configured time zone.
        if (comparison > 0) {
            // Resolutions above hours start at the beginning of the day
            beginDate = DateHelper.shiftToBegin(beginDate, timeZone);
        }

        // Calculate the list of dates to use as datapoints for the history
        List<Date> datapoints = new ArrayList<>(61);
        ZoneId zoneId = timeZone.toZoneId();
        ZonedDateTime startDT = ZonedDateTime.ofInstant(beginDate.toInstant(), zoneId);
        ZonedDateTime endDT = ZonedDateTime.ofInstant(end.toInstant(), zoneId);
        ZonedDateTime dt = startDT;
        final int maxSize = 61;
        TemporalUnit unit = DateHelper.getTemporalUnit(field);
        // A null amount falls back to 1.
        int amount = ObjectHelper.defaultValue(resolution.getAmount(), 1);
        // Datapoints run from beginDate in steps of amount × unit while still before end. The size
        // is checked after each add, so up to 61 points pass and the 62nd fails. For example, an
        // explicit 1-hour resolution over three days gives 72 points and is rejected.
        while (dt.isBefore(endDT)) {
            Date current = Date.from(dt.toInstant());
            datapoints.add(current);
            dt = dt.plus(amount, unit);

            if (datapoints.size() > maxSize) {
                // Display at most 61 points
                String msg = message(BankingKeys.Accounts.MAXIMUM_BALANCE_DATAPOINTS, beginDate, end, resolution, maxSize);
                throw new ValidationException(msg);
            }
        }
        // The loop leaves dt on the first step at or after end. This compares against the live
        // clock, not the captured now, so the trailing point is only added when that step has
        // already passed.
        if (dt.isBefore(ZonedDateTime.now())) {
            // Add a datapoint for the current date, but only if it's in the past. If it's in the future, no datapoint should be added
            datapoints.add(Date.from(dt.toInstant()));
        }

        // Create the transfer query
        AccountHistoryQuery transferQuery = new AccountHistoryQuery();
        transferQuery.setAccount(account.toVORef());
        // The status query uses the period as requested, not the adjusted start and end.
        transferQuery.setPeriod(conversionHandler.convert(DatePeriodDTO.class, period));

        // Return the vo
        AccountBalanceHistoryVO balanceHistoryVO = new AccountBalanceHistoryVO();
        balanceHistoryVO.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
        balanceHistoryVO.setInterval(resolution);
        balanceHistoryVO.setBalances(doGetAccountBalanceHistory(account, datapoints));
        balanceHistoryVO.setStatus(getAccountHistoryStatus(account, transferQuery));
        return balanceHistoryVO;
    }

}
