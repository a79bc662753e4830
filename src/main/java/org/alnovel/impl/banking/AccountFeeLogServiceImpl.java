/*
 * Runs and reports the executions of account fees. Each execution is an AccountFeeLog tied to a
 * fee and an execution date, and each user it concerns has a UserAccountFeeLog entry whose status
 * moves from PENDING to CHARGED, SKIPPED or FAILED and which keeps the amount charged.
 * insertNextExecution creates a log in PREPARING status with a STARTED event and schedules
 * DispatchAccountFeeChargesBackgroundTask for it. getUserAFLIdsToCharge yields the ids of entries
 * still due, chargeBatch charges a list of them each in its own transaction, and markFinished then
 * closes the log, storing its total and raising an alert. rechargeFailed reopens a finished log so
 * its FAILED entries are retried, and archiveAccountFee keeps only the total. Scheduled fees
 * derive each execution date from the last charged period, the recurrence, a week or month day and
 * an hour, and an execution charges the period before its date.
 */
package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.sql.SQLQuery;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;
import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.AccountFeeLogEvent;
import org.alnovel.entities.banking.QAccountFee;
import org.alnovel.entities.banking.QAccountFeeLog;
import org.alnovel.entities.banking.QAccountFeeLogEvent;
import org.alnovel.entities.banking.QAccountFeeTransfer;
import org.alnovel.entities.banking.QUserAccountFeeLog;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountFeeLog;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.sql.postgresql.querydsl.QuerydslConfiguration;
import org.alnovel.impl.sql.postgresql.querytypes.SProductsAccountFees;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionRecurringTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.accountfees.AccountFeeChargeMode;
import org.alnovel.model.banking.accountfees.AccountFeeExecutionSearchData;
import org.alnovel.model.banking.accountfees.AccountFeeExecutionVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogData;
import org.alnovel.model.banking.accountfees.AccountFeeLogEventType;
import org.alnovel.model.banking.accountfees.AccountFeeLogEventVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogQuery;
import org.alnovel.model.banking.accountfees.AccountFeeLogStatus;
import org.alnovel.model.banking.accountfees.AccountFeeLogVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogsSearchData;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accountfees.AccountFeeRunMode;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.model.banking.accountfees.AccountFeeWithTypeVO;
import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class AccountFeeLogServiceImpl extends BaseServiceImpl implements AccountFeeLogServiceLocal {

    /**
     * Querydsl path for AccountFeeLog rows, shared by the queries below.
     */
    private static final QAccountFeeLog qAccountFeeLog = QAccountFeeLog.accountFeeLog;
    /**
     * Querydsl path for the per-user entries of an execution; several methods also declare a local
     * variable with the same name and value.
     */
    private static final QUserAccountFeeLog uafl = QUserAccountFeeLog.userAccountFeeLog;

    @Autowired
    private AccountFeeServiceLocal accountFeeService;
    @Autowired
    private AccountServiceLocal accountService;
    /**
     * Schedules DispatchAccountFeeChargesBackgroundTask when an execution is created or when its
     * failed charges are reopened for retry.
     */
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    /**
     * Runs the charge work as the system session inside read-write transactions, and as the system
     * session of a given network.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    /**
     * Used in this class only by getSearchData, to query the products-to-fees table through
     * Querydsl SQL on a raw connection.
     */
    @Autowired
    protected JdbcTemplate jdbcTemplate;
    @Autowired
    private CurrencyServiceLocal currencyService;
    /**
     * Lets getData wake the recurring background task when an execution is still in progress.
     */
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;

    /**
     * Deletes every per-user entry of the execution and marks it archived, returning how many
     * entries were deleted. From then on getData no longer counts users and shows only the stored
     * total.
     */
    @Override
    public long archiveAccountFee(final long accountFeeLogId) {
        final AccountFeeLog accountFeeLog = find(AccountFeeLog.class, accountFeeLogId);

        // Remove the UserAccountFeeLog entries
        final QUserAccountFeeLog uafl = QUserAccountFeeLog.userAccountFeeLog;
        // Deleted in bulk by query, so the entries are never loaded one by one.
        final long rows = rawEntityManagerHandler.delete(uafl)
                .where(uafl.accountFeeLog().eq(accountFeeLog))
                .execute();

        // Flag the AccountFeeLog as archived
        if (accountFeeLog.getTotalChargedAmount() == null) {
            // The total is summed from the fee transfers, not from the per-user entries deleted
            // above, so it comes out the same after the deletion; a total already stored by
            // markFinished is kept as it is.
            accountFeeLog.setTotalChargedAmount(calculateTotalChargedAmount(accountFeeLog));
        }
        accountFeeLog.setArchived(true);

        return rows;
    }

    /**
     * Computes one user's charge for an execution from the amount and free base copied onto the
     * log when it was created, so later edits to the fee don't change the charges of a running
     * execution. A disabled fee yields zero, which charge records as SKIPPED. No previous value is
     * passed, unlike calculateReservedAmount.
     */
    public BigDecimal calculateAmount(final AccountFeeLog accountFeeLog, final UserAccount account) throws FrameworkException {
        final AccountFee accountFee = accountFeeLog.getAccountFee();
        if (!accountFee.isEnabled()) {
            return BigDecimal.ZERO;
        }
        // The period comes from the log, or is derived from the log's date when the log stores
        // none.
        return calculateAmount(account, accountFee, accountFeeLog.getAmount(), accountFeeLog.getFreeBase(), getPeriodFromLog(accountFeeLog), accountFeeLog.getDate(), null);
    }

    /**
     * Estimates what a scheduled, enabled, volume-charging fee will take from the account for
     * every period since the user's last charge that has already begun. Returns null in any other
     * case, including a transient account or a fee enabled only in the future, so callers can tell
     * "not applicable" apart from zero.
     */
    @Override
    public BigDecimal calculateReservedAmount(final AccountFee accountFee, final UserAccount account) {
        final Date now = DateHelper.now();
        // Only check when scheduled and charging volume
        if (!accountFee.isEnabled() || account.isTransient() || accountFee.getEnabledSince().after(now)
                || !accountFee.isScheduled() || !accountFee.getChargeMode().isVolume()) {
            return null;
        }

        // Find the last user log
        final UserAccountFeeLog lastCharge = lastCharge(accountFee, account.getUser());
        // The walk starts from the period of the user's last non-pending charge; PENDING entries
        // are ignored, so an execution still in progress doesn't count as charged.
        DatePeriod executionPeriod;
        // Determine the last realized period
        final TimeZone timeZone = configurationHandler.getAccessor(accountFee.getNetwork()).getTimeZone();
        // Without a user charge, the fee's own last execution gives the start. A fee that never
        // ran starts from the period before its enable date, so the loop below begins with the
        // period that contains that date.
        if (lastCharge == null) {
            final AccountFeeLog lastExecution = getLastExecution(accountFee);
            if (lastExecution == null) {
                // Never executed: use the period before the enabled date
                executionPeriod = DatePeriod.previousPeriod(accountFee.getRecurrence(), timeZone, accountFee.getEnabledSince());
            } else {
                // Have been running, but no user has actually charged. The last execution was the last known period
                executionPeriod = getPeriodFromLog(lastExecution);
            }
        } else {
            // The period charged to this user's last entry, either stored on its log or derived
            // from the log's date.
            executionPeriod = getPeriodFromLog(lastCharge == null ? null : lastCharge.getAccountFeeLog());
        }

        // Walk over the periods which had not yet been charged, calculating the amount until now
        BigDecimal result = BigDecimal.ZERO;
        // Each pass asks for the execution after executionPeriod and adds the amount for the
        // period that execution would charge, stopping at the first such period that hasn't begun.
        // Example with monthly calendar periods, day of month 5 and now on 20 February: from
        // January, the next execution is 5 March and charges February, which has begun, so its
        // amount is added. The following one is 5 April for March, which starts after now, so the
        // loop ends with only February counted.
        while (true) {
            final Pair<Date, DatePeriod> nextExecutionInfo = getNextExecutionDateAndPeriod(accountFee, executionPeriod);
            final Date nextDate = nextExecutionInfo.getFirst();
            // Mind that the charged period would be the previous to the execution date, as this is an advance charging
            final DatePeriod nextPeriod = DatePeriod.previousPeriod(accountFee.getRecurrence(), timeZone, nextDate);
            // If the charged period would not yet be started, stop now
            if (nextPeriod.getBegin().after(now)) {
                break;
            }
            // Advancing before the amount is computed keeps the walk moving even when this period
            // yields nothing.
            executionPeriod = nextExecutionInfo.getSecond();
            // The negated sum of the amounts already added for earlier periods is passed on as the
            // previous value to the average balance computation.
            final BigDecimal amount = calculateAmount(account, accountFee, accountFee.getAmount(), accountFee.getFreeBase(), nextPeriod, nextDate, result.negate());
            // Zero or negative amounts are left out of the total.
            if (BigDecimalHelper.isPositive(amount)) {
                result = result.add(amount);
            }
        }
        // Zero when not even the first uncharged period has begun.
        return result;
    }

    /**
     * A null list is treated as empty. Each id goes to charge, which opens its own transactions,
     * so a user whose charge fails doesn't roll back the charges of the others.
     */
    @Override
    public void chargeBatch(final List<Long> idsToCharge) {
        CollectionHelper.orEmpty(idsToCharge).forEach(this::charge);
    }

    /**
     * Counts the per-user entries of an execution with any of the given statuses. A null or empty
     * set counts all of them, because the id condition matches every stored row.
     */
    @Override
    public int countUsers(final AccountFeeLog accountFeeLog, final Set<UserAccountFeeStatus> status) {
        return from(uafl)
                .where(uafl.accountFeeLog().eq(accountFeeLog), CollectionHelper.isEmpty(status) ? uafl.id.isNotNull() : uafl.status.in(status))
                .count(uafl.id);
    }

    /**
     * Builds the detail view of an execution. For a live execution, one grouped query gives the
     * user count per status and the charged total. For an archived one, whose user entries were
     * deleted, only the stored total is set.
     */
    public AccountFeeLogData getData(final Long id) throws FrameworkException {
        final AccountFeeLogData data = new AccountFeeLogData();
        final AccountFeeLog accountFeeLog = find(AccountFeeLog.class, id);
        data.setAccountFeeLog(conversionHandler.convert(AccountFeeLogVO.class, accountFeeLog));
        data.setCurrency(conversionHandler.convert(CurrencyVO.class, accountFeeLog.getAccountFee().getAccountType().getCurrency()));
        data.setEvents(conversionHandler.convertList(AccountFeeLogEventVO.class, accountFeeLog.getEvents()));
        if (!accountFeeLog.isArchived()) {
            final Map<UserAccountFeeStatus, Integer> usersByStatus = new HashMap<>();
            final BigDecimal totalChargedAmount = processUsers(accountFeeLog, usersByStatus);
            data.setTotalChargedAmount(totalChargedAmount);
            // Total users is the sum of the per-status counts.
            data.setTotalUsers(usersByStatus.values().stream().mapToInt(i -> i).sum());
            data.setUsersByStatus(usersByStatus);

            // processUsers puts every status into the map, starting at zero, so a status with no
            // entries reads 0 here.
            final int totalFailed = (int) ObjectHelper.defaultValue(usersByStatus.get(UserAccountFeeStatus.FAILED), 0);
            // Recharging is offered under the same condition that rechargeFailed checks before it
            // proceeds: the execution is finished and has at least one FAILED entry.
            data.setCanRechargeFailed(accountFeeLog.getStatus() == AccountFeeLogStatus.FINISHED && totalFailed > 0);

            // If is executing, poke the background task
            if (accountFeeLog.getStatus().isExecuting()) {
                // Asks the recurring task runner to wake BackgroundTaskExecutionRecurringTask
                // while the execution is still in progress.
                recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
            }
        } else {
            // When archived, use the stored total
            data.setTotalChargedAmount(accountFeeLog.getTotalChargedAmount());
        }
        return data;
    }

    /**
     * Data for the executions search form: the currency list plus an empty fee query.
     */
    public AccountFeeExecutionSearchData getFeeExecutionsSearchData() throws FrameworkException {
        final AccountFeeExecutionSearchData data = new AccountFeeExecutionSearchData();
        data.setCurrencies(currencyService.list());
        final AccountFeeQuery query = new AccountFeeQuery();
        data.setQuery(query);
        return data;
    }

    /**
     * Returns the execution of the fee with the latest date, whatever its status or archived flag;
     * callers take null to mean the fee never ran.
     */
    public AccountFeeLog getLastExecution(final AccountFee accountFee) {
        return from(qAccountFeeLog)
                .where(qAccountFeeLog.accountFee().eq(accountFee))
                .orderBy(qAccountFeeLog.date.desc())
                .singleResult(qAccountFeeLog);
    }

    /**
     * Finds the execution that follows the given one, starting from its period. A null log means
     * the fee never ran, so the search starts at the enable date. Returns null for disabled or
     * manual fees.
     */
    public Date getNextExecutionDate(final AccountFee accountFee, final AccountFeeLog lastExecution) {
        final Pair<Date, DatePeriod> execution = getNextExecutionDateAndPeriod(accountFee, getPeriodFromLog(lastExecution));
        return execution == null ? null : execution.getFirst();
    }

    /**
     * Builds the page that lists one fee's executions: currency, fee, whether a manual run is
     * allowed, the next scheduled date, linked products and an initial query bound to the fee.
     */
    public AccountFeeLogsSearchData getSearchData(final AccountFeeVO accountFeeVO) throws FrameworkException {
        final AccountFee accountFee = conversionHandler.convert(AccountFee.class, accountFeeVO);
        final AccountFeeLogsSearchData data = new AccountFeeLogsSearchData();
        data.setCurrency(conversionHandler.convert(CurrencyVO.class, accountFee.getAccountType().getCurrency()));
        data.setAccountFee(conversionHandler.convert(AccountFeeWithTypeVO.class, accountFee));
        data.setAllowManualCharge(accountFee.isEnabled() && accountFee.isManual());

        // For manual or disabled fees the date passed on here is null.
        final Date date = getNextExecutionDate(accountFee, getLastExecution(accountFee));
        data.setNextExecution(conversionHandler.toDateTime(date));

        // Data for the products
        final SProductsAccountFees pafAlias = SProductsAccountFees.productsAccountFees;
        // Product ids come from a plain SQL query on the products-to-fees table, run on a JDBC
        // connection. Each product is then loaded by id and converted, one lookup per product.
        final List<Long> productIds = jdbcTemplate.execute((Connection connection) -> new SQLQuery<Long>(connection, QuerydslConfiguration.get())
                .from(pafAlias)
                .select(pafAlias.productId)
                .where(pafAlias.accountFeeId.eq(accountFee.getId()))
                .fetch());
        data.setProducts(productIds.stream()
                .map(productId -> conversionHandler.convert(ProductVO.class, rawEntityManagerHandler.find(Product.class, productId)))
                .collect(Collectors.toSet()));

        // A fresh query preset to this fee, for the listing's first search.
        final AccountFeeLogQuery query = QueryHelper.newQuery(AccountFeeLogQuery.class);
        query.setAccountFee(data.getAccountFee());
        data.setQuery(query);

        return data;
    }

    /**
     * Lazily iterates the ids of the entries still due in this execution, as chosen by
     * nextToChargeQuery; the caller closes the iterator when done. Only ids are returned, so each
     * entry can be reloaded and charged in its own transaction.
     */
    @Override
    public CloseableIterator<Long> getUserAFLIdsToCharge(final AccountFeeLog log) {
        return nextToChargeQuery(log).iterate(uafl.id);
    }

    /**
     * Catches up every enabled scheduled fee. For each fee, insertNextExecution is called until it
     * returns null, so missed dates are filled in order. Each insert becomes the latest execution
     * and moves the next computed date forward: a weekly fee three due dates behind gets three new
     * logs before the next date lies in the future. Returns how many logs were inserted.
     */
    @Override
    public long insertMissingScheduledExecutions() throws FrameworkException {
        // A mutable holder, because the lambda below can't assign a local variable.
        final MutableLong inserted = new MutableLong();
        final QAccountFee fee = QAccountFee.accountFee;
        final DBQuery<?> query = rawEntityManagerHandler.from(fee)
                .where(
                        fee.enabled.isTrue(),
                        fee.runMode.eq(AccountFeeRunMode.SCHEDULED)
                );
        // Each fee from the query's iteration is handed through processBatch to the lambda.
        processBatch(query.iterate(fee), theFee -> {
            while (true) {
                final AccountFeeLog nextLog = insertNextExecution(theFee);
                if (nextLog == null) {
                    break;
                }
                inserted.increment();
            }
        });
        return inserted.longValue();
    }

    /**
     * Closes an execution that is still executing. For any other status the call does nothing, so
     * a repeated call changes nothing.
     */
    @Override
    public void markFinished(final Long id) {
        final AccountFeeLog log = find(AccountFeeLog.class, id);
        if (!log.getStatus().isExecuting()) {
            return;
        }

        // Read before the status is overwritten, to choose which finished event to record.
        final boolean rechargingFailed = log.getStatus() == AccountFeeLogStatus.RECHARGING_FAILED;

        log.setStatus(AccountFeeLogStatus.FINISHED);
        // Stores the total summed from this execution's fee transfers.
        log.setTotalChargedAmount(calculateTotalChargedAmount(log));
        createEvent(log, rechargingFailed ? AccountFeeLogEventType.RECHARGING_FAILED_FINISHED : AccountFeeLogEventType.FINISHED);

        // An alert is always raised when some user failed. A run with no failures raises one only
        // if the fee asks to be notified on success.
        SystemAlertType alertType = hasFailedUsers(log) ?
                SystemAlertType.ACCOUNT_FEE_CHARGED_WITH_FAILURES :
                SystemAlertType.ACCOUNT_FEE_CHARGED_NO_FAILURES;
        final AccountFee accountFee = log.getAccountFee();
        if (alertType != SystemAlertType.ACCOUNT_FEE_CHARGED_NO_FAILURES || accountFee.isNotifyWhenSuccess()) {
            alertService.create(
                    accountFee.getNetwork(),
                    alertType,
                    accountFee.getAccountType().getName(), accountFee.getName());
        }
    }

    /**
     * Reopens a finished execution that has FAILED entries for another charging round, and throws
     * IllegalActionException otherwise. Raising rechargeAttempt makes nextToChargeQuery pick the
     * FAILED entries whose attempt is below it, and charge sets a failing entry's attempt to the
     * log's, so each entry is tried once per round. Example: the log's attempt goes from 0 to 1;
     * an entry that failed at 0 qualifies, and if it fails again it gets 1 and isn't picked again.
     */
    public void rechargeFailed(final Long logId) throws FrameworkException {
        final AccountFeeLog log = find(AccountFeeLog.class, logId);
        if (log.getStatus() != AccountFeeLogStatus.FINISHED || !hasFailedUsers(log)) {
            throw new IllegalActionException();
        }
        log.setStatus(AccountFeeLogStatus.RECHARGING_FAILED);
        log.setRechargeAttempt(log.getRechargeAttempt() + 1);
        createEvent(log, AccountFeeLogEventType.RECHARGING_FAILED_STARTED);
        // Dispatch is scheduled for the reopened execution in the same way as for a new one.
        backgroundTaskHandler.schedule(DispatchAccountFeeChargesBackgroundTask.scheduling(log));
    }

    /**
     * Loads the user's account of the account type resolved for the fee; the loaded account is
     * cast to UserAccount.
     */
    @Override
    public UserAccount resolveAccount(final AccountFeeLog log, final User user) {
        final UserAccountType accountType = accountFeeService.resolveUserAccountType(log.getAccountFee());
        return (UserAccount) accountService.load(user, accountType);
    }

    /**
     * Starts a run of an enabled manual fee, and throws IllegalActionException for any other fee.
     * If the latest execution is RUNNING, its id is returned and nothing is created; otherwise
     * insertNextExecution creates an execution dated now.
     */
    public Long runNow(final AccountFeeVO accountFeeVO) throws FrameworkException {
        final AccountFee accountFee = conversionHandler.convert(AccountFee.class, accountFeeVO);
        if (!accountFee.isEnabled() || !accountFee.isManual()) {
            throw new IllegalActionException();
        }
        final AccountFeeLog lastExecution = getLastExecution(accountFee);

        // If there's an execution in running state, return it
        if (lastExecution != null && lastExecution.getStatus() == AccountFeeLogStatus.RUNNING) {
            return lastExecution.getId();
        }

        // Prepare an execution
        final AccountFeeLog execution = insertNextExecution(accountFee);
        return execution.getId();
    }

    /**
     * Pages the executions of one fee, newest first, filtered by the query's date period; a
     * missing fee gives ValidationException. Each row is converted by toVO, which costs one extra
     * query per row to flag failed users.
     */
    public Page<AccountFeeLogVO> search(final AccountFeeLogQuery query) throws FrameworkException {
        final AccountFee fee = conversionHandler.convert(AccountFee.class, query.getAccountFee());
        if (fee == null) {
            throw new ValidationException();
        }
        final DatePeriod period = conversionHandler.convert(DatePeriod.class, query.getPeriod());
        return PageImpl.transformed(from(qAccountFeeLog)
                .where(qAccountFeeLog.accountFee().eq(fee), qAccountFeeLog.date.period(period))
                .orderBy(qAccountFeeLog.date.desc())
                .page(query, qAccountFeeLog), this::toVO);
    }

    /**
     * Pages fees from the fee search and adds to each its currency, its last execution date and
     * status (NEVER_RAN when it never ran) and, for scheduled fees, the next execution date. This
     * takes several queries per fee.
     */
    public Page<AccountFeeExecutionVO> searchFeeExecutions(final AccountFeeQuery query) throws FrameworkException {
        return PageImpl.transformed(accountFeeService.search(query), vo -> {
            final AccountFee accountFee = conversionHandler.convert(AccountFee.class, vo);
            final AccountFeeExecutionVO fullVO = conversionHandler.convert(AccountFeeExecutionVO.class, accountFee);
            fullVO.setCurrency(conversionHandler.convert(CurrencyVO.class, accountFee.getAccountType().getCurrency()));
            final AccountFeeLog lastExecution = getLastExecution(accountFee);
            final Date lastExecutionDate = lastExecution == null ? null : lastExecution.getDate();
            // The status comes from the last execution only when that execution has a date;
            // otherwise the fee reads as never ran.
            if (lastExecutionDate != null) {
                fullVO.setLastExecution(conversionHandler.toDateTime(lastExecutionDate));
                fullVO.setLastExecutionStatus(lastExecution.getStatus());
            } else {
                fullVO.setLastExecutionStatus(AccountFeeLogStatus.NEVER_RAN);
            }
            if (accountFee.isScheduled()) {
                final Date nextExecution = getNextExecutionDate(accountFee, lastExecution);
                fullVO.setNextExecution(conversionHandler.toDateTime(nextExecution));
            }
            return fullVO;
        });
    }

    /**
     * Registers the path from an execution, and from an execution event, through fee, account type
     * and currency to the network, so that both entities are tied to a network.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        final Function<QAccountFeeLog, QNetwork> network = log -> log.accountFee().accountType().currency().network();
        registry.register(network.apply(qAccountFeeLog));
        registry.register(network.apply(QAccountFeeLogEvent.accountFeeLogEvent.accountFeeLog()));
    }

    /**
     * Calculate the amount for the given user account according to this fee configuration and the status of the account
     */
    private BigDecimal calculateAmount(final UserAccount account, final AccountFee accountFee, final BigDecimal amount, final BigDecimal freeBase, final DatePeriod period, final Date date, final BigDecimal previous) {
        // Dispatches on the fee's charge mode. At the end the result is made non-null and rounded
        // to the precision of the account's currency.
        final AccountFeeChargeMode chargeMode = accountFee.getChargeMode();
        BigDecimal result = null;
        if (chargeMode.isFixed()) {
            // Fixed charge
            boolean charge = true;

            // Fixed mode charges the whole amount unless a free base is set and the balance at the
            // date is at or below it. With a free base of 100, a balance of 100 charges nothing
            // and a balance of 150 charges the amount.
            if (freeBase != null) {
                BigDecimal userBalance = accountService.getBalance(account, date);
                if (userBalance.compareTo(freeBase) <= 0) {
                    charge = false;
                }
            }
            if (charge) {
                result = amount;
            }
        } else if (chargeMode.isBalance()) {
            // Charge according to balance
            final boolean positive = !chargeMode.isNegative();
            // Balance mode charges the amount times the part of the balance beyond the free base,
            // on the side the mode targets. Positive: amount 0.01, balance 1000 and free base 200
            // give 0.01 × 800 = 8. Negative: a balance of -500 with free base 200 gives -300,
            // charged as 0.01 × 300 = 3, while a balance of -150 becomes 50 and charges nothing.
            BigDecimal userBalance = accountService.getBalance(account, date);
            boolean charge = true;
            if (freeBase != null) {
                if (positive) {
                    userBalance = userBalance.subtract(freeBase);
                } else {
                    userBalance = userBalance.add(freeBase);
                }
            }
            if (positive && (userBalance.compareTo(BigDecimal.ZERO) <= 0)) {
                charge = false;
            } else if (!positive && (userBalance.compareTo(BigDecimal.ZERO) >= 0)) {
                charge = false;
            }
            if (charge) {
                result = amount.multiply(userBalance.abs());
            }
        } else if (chargeMode.isVolume()) {
            // Average balance for the given period
            final BigDecimal averageBalance = accountService.getAverageBalance(account, previous, period, chargeMode.isPositive(), freeBase);
            // Volume mode multiplies the amount by the average balance that the account service
            // computes for the period, given the sign the mode charges, the free base and the
            // previous value.
            result = amount.multiply(averageBalance);
        } else if (chargeMode.isCustom()) {
            final CustomScript script = accountFee.getCustomScript();
            final String parameters = accountFee.getCustomScriptParameters();
            // Custom mode runs the fee's script with its parameters, binding the fee, the account
            // and the execution date, and takes its BigDecimal result.
            result = customScriptService.newAccessor(script, parameters)
                    .bind("fee", accountFee)
                    .bind("account", account)
                    .bind("executionDate", date)
                    .run(BigDecimal.class);
        }
        // A skipped fixed or balance charge, a mode that set nothing, or a null script result all
        // end as zero.
        result = BigDecimalHelper.zeroWhenNull(result);
        return BigDecimalHelper.round(result, account.getCurrency().getPrecision());
    }

    /**
     * Calculate the total amount charged for the given log
     */
    private BigDecimal calculateTotalChargedAmount(final AccountFeeLog accountFeeLog) {
        // Sums the amounts of every fee transfer linked to the execution. With no transfers the
        // sum is null and becomes zero; it is then rounded to the precision of the log's currency.
        final QAccountFeeTransfer aft = QAccountFeeTransfer.accountFeeTransfer;
        BigDecimal result = from(aft)
                .where(aft.accountFeeLog().eq(accountFeeLog))
                .singleResult(aft.amount.sum());
        result = BigDecimalHelper.zeroWhenNull(result);
        return BigDecimalHelper.round(result, accountFeeLog.getCurrency().getPrecision());
    }

    /**
     * Charge a single mapping of user to account fee log.
     * Mappings which are already finished are skipped.
     *
     * @param id The id of the UserAccountFeeLog record to process.
     */
    private void charge(final Long id) {
        // Here we'll update the error details, amount and status.
        // The variables below will be used to retain some information across transactions when an exception is thrown
        final MutableInt attempt = new MutableInt();
        // Filled inside the transaction and read by the failure handler, so the amount and attempt
        // known before an error are still recorded even though that transaction is rolled back.
        final MutableObject<BigDecimal> amount = new MutableObject<>();
        try {
            // Runs in a read-write transaction as the system session; any exception that escapes
            // it is caught below.
            invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, tx -> {
                // Reload by id, just in case it was modified by another process
                final UserAccountFeeLog fl = find(UserAccountFeeLog.class, id);

                // Entries whose status reports finished are skipped, so repeating an id charges
                // nothing more.
                if (fl.getStatus().isFinished()) {
                    // Just skip already finished logs
                    return null;
                }
                // The actual work runs as the system session of the entry's network.
                return invokerHandler.runAs(SessionDataFactory.system(fl.getNetwork()), () -> {
                    final AccountFeeLog afl = fl.getAccountFeeLog();
                    attempt.setValue(afl.getRechargeAttempt());

                    // A stored amount wins, so a retry charges the same figure that was computed
                    // on the first attempt; only a missing amount is calculated and then kept on
                    // the entry.
                    amount.setValue(fl.getAmount());
                    if (amount.getValue() == null) {
                        // If there's no stored amount, resolve and hold it
                        final UserAccount account = resolveAccount(afl, fl.getUser());
                        amount.setValue(calculateAmount(afl, account));
                        amount.setValue(BigDecimalHelper.zeroWhenNull(amount.getValue()));
                        fl.setAmount(amount.getValue());
                    }

                    // Status and amount are written afterwards by a bulk update on the entry's id,
                    // not through the loaded entity.
                    UserAccountFeeStatus status = UserAccountFeeStatus.SKIPPED;
                    // Only a positive amount creates a fee transfer; a zero or negative amount
                    // leaves the entry SKIPPED with nothing moved.
                    if (BigDecimalHelper.isPositive(amount.getValue())) {
                        transferService.insertAccountFeeTransfer(fl);
                        status = UserAccountFeeStatus.CHARGED;
                    }

                    // This will set the status to CHARGED or SKIPPED
                    update(uafl)
                            .set(uafl.status, status)
                            .set(uafl.amount, amount.getValue())
                            .where(uafl.id.eq(fl.getId()))
                            .execute();

                    return null;
                });
            });
        } catch (final Exception exception) {
            // After any exception the first transaction is gone, so a second one reloads the entry
            // and marks it FAILED with the stack trace, the amount if it was reached, and the
            // log's attempt number. That attempt number keeps nextToChargeQuery from picking the
            // entry again in the same recharge round.
            invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, tx -> {
                final UserAccountFeeLog fl = find(UserAccountFeeLog.class, id);
                fl.setStatus(UserAccountFeeStatus.FAILED);
                fl.setAmount(amount.getValue());
                fl.setErrorDetails(ExceptionUtils.getStackTrace(exception));
                fl.setRechargeAttempt(attempt.intValue());
                return null;
            });
        }
    }

    /**
     * Create an event on the given log
     */
    private AccountFeeLogEvent createEvent(final AccountFeeLog log, final AccountFeeLogEventType type) {
        // The event records the current time and the logged user of the running session.
        final AccountFeeLogEvent e = new AccountFeeLogEvent();
        e.setAccountFeeLog(log);
        e.setDate(new Date());
        e.setType(type);
        e.setBy(getLoggedUser());
        // Persisted, then placed first in the log's in-memory list, so the list reads newest first
        // without reloading.
        persist(e);
        // Insert first, so the events stay ordered by date descending
        log.getEvents().add(0, e);
        return e;
    }

    /**
     * Gets the next execution date and period, based on the given fee and last execution period.
     * Returns null if the fee is disabled or manual.
     *
     * @param lastPeriod The period of the last execution, or null if the account fee has never run.
     */
    private Pair<Date, DatePeriod> getNextExecutionDateAndPeriod(final AccountFee accountFee, final DatePeriod lastPeriod) {
        if (!accountFee.isEnabled() || accountFee.isManual()) {
            return null;
        }
        final TimeInterval recurrence = accountFee.getRecurrence();
        final TimeZone timeZone = configurationHandler.getAccessor(accountFee.getNetwork()).getTimeZone();
        // Start from the last period, or the enabled date if it was never run
        Date nextDate;
        // Without a last period, the search starts at the enable date. Otherwise it starts the day
        // after the last period's end, or at the enable date when that date is later than the end.
        if (lastPeriod == null) {
            nextDate = accountFee.getEnabledSince();
        } else {
            // Use the first date after the last run period end (or the account fee enabled date, if it was enabled after the last period end)
            final Date lastDate = lastPeriod.getEnd();
            if (accountFee.getEnabledSince().after(lastDate)) {
                nextDate = accountFee.getEnabledSince();
            } else {
                nextDate = DateHelper.add(lastDate, TimeField.DAYS, 1);
            }
        }
        // Obtain the date period, as the first period after the last run (or enabled date)
        final DatePeriod period = DatePeriod.periodIncluding(recurrence, timeZone, nextDate);
        // The execution falls in the period after the one found: the calendar starts the day after
        // its end and then moves to the configured day. Example with monthly calendar periods,
        // last period January, day of month 5 and hour 2: the search starts on 1 February, the
        // period is February, and the execution is 5 March at 02:00, charging February.
        final Calendar cal = Calendar.getInstance(timeZone);
        // Start one day after the period end
        cal.setTime(period.getEnd());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        // Now, select the day in the current period accordingly
        switch (recurrence.getField()) {
            case WEEKS:
                // The weekday enum's ordinal plus one is compared with Calendar's DAY_OF_WEEK
                // numbering, stepping forward one day until they match.
                final int dayOfWeek = accountFee.getDayWeek().ordinal() + 1;
                while (cal.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
                break;
            case MONTHS:
                // Sets the day within the month that follows the period; with Calendar's default
                // leniency, a day past that month's end rolls into the next month.
                cal.set(Calendar.DAY_OF_MONTH, accountFee.getDayMonth());
                break;
            default:
                // For days, use the day after the period end
                break;
        }
        // The time is the fee's hour, on the hour, in the network's time zone.
        cal.set(Calendar.HOUR_OF_DAY, accountFee.getHour());
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return Pair.create(cal.getTime(), period);
    }

    /**
     * A stored period, which insertNextExecution sets only for volume fees, is used as it is; any
     * other log is taken to cover the recurrence period before its date. Returns null for a null
     * log or a fee with no recurrence.
     */
    private DatePeriod getPeriodFromLog(final AccountFeeLog log) {
        if (log == null) {
            return null;
        }
        if (log.getPeriod() != null) {
            return log.getPeriod();
        } else {
            final TimeInterval recurrence = log.getAccountFee().getRecurrence();
            if (recurrence == null) {
                return null;
            }
            final TimeZone timeZone = configurationHandler.getAccessor(log.getNetwork()).getTimeZone();
            // This log was performed for the previous period of this date
            return DatePeriod.previousPeriod(recurrence, timeZone, log.getDate());
        }
    }

    /**
     * Returns true if the given account fee execution contains users with a failure status
     */
    private boolean hasFailedUsers(final AccountFeeLog log) {
        // Checks whether any FAILED entry exists rather than counting them.
        final QUserAccountFeeLog uafl = QUserAccountFeeLog.userAccountFeeLog;
        return from(uafl)
                .where(uafl.accountFeeLog().eq(log), uafl.status.eq(UserAccountFeeStatus.FAILED))
                .hasResults();
    }

    /**
     * Tries to insert the next execution of the given fee.
     * If there's no previous execution for the resolved date,
     * an execution will be prepared, and the background task scheduled
     */
    private AccountFeeLog insertNextExecution(final AccountFee accountFee) {
        // Nothing is inserted for a disabled fee or for a fee whose network is disabled; a fee
        // without a network passes the network check.
        if (!accountFee.isEnabled() || (accountFee.getNetwork() != null) && !accountFee.getNetwork().isEnabled()) {
            return null;
        }
        // Manual fees run at the current moment and get no period.
        final Date now = new Date();
        Date executionDate = now;
        DatePeriod period = null;
        if (accountFee.isScheduled()) {
            final AccountFeeLog lastExecution = getLastExecution(accountFee);
            // Find the date of the next execution
            final Pair<Date, DatePeriod> execution = getNextExecutionDateAndPeriod(accountFee, getPeriodFromLog(lastExecution));
            // For scheduled fees the date comes from the last execution's period; a date still in
            // the future means nothing is due yet.
            executionDate = execution.getFirst();
            // Only insert if the execution date is not in the future
            if (executionDate.after(now)) {
                return null;
            }
            // Include the period when charging by volume
            period = accountFee.getChargeMode().isVolume() ? execution.getSecond() : null;
        }

        // Only run if there was no execution for that date
        final boolean executed = from(qAccountFeeLog)
                .where(
                        qAccountFeeLog.accountFee().eq(accountFee),
                        qAccountFeeLog.date.eq(executionDate)
                ).hasResults();
        // A log with exactly this date already exists, so nothing is inserted; this is what makes
        // repeated calls for the same due date insert only once.
        if (executed) {
            return null;
        }

        // Create account fee log record
        final AccountFeeLog afl = new AccountFeeLog();
        // New logs start in PREPARING and copy the fee's current amount and free base, which
        // calculateAmount later uses instead of the fee's own values; only volume fees keep the
        // period.
        afl.setStatus(AccountFeeLogStatus.PREPARING);
        afl.setAccountFee(accountFee);
        afl.setDate(executionDate);
        afl.setPeriod(period);
        afl.setAmount(accountFee.getAmount());
        afl.setFreeBase(accountFee.getFreeBase());
        persist(afl);

        createEvent(afl, AccountFeeLogEventType.STARTED);

        // Schedule a background task for processing
        backgroundTaskHandler.schedule(DispatchAccountFeeChargesBackgroundTask.scheduling(afl));
        return afl;
    }

    /**
     * Returns the last charge for a user
     */
    private UserAccountFeeLog lastCharge(final AccountFee accountFee, final User user) {
        // Returns the user's latest entry for the fee, by execution date, whose status isn't
        // PENDING; null when there is none.
        final QUserAccountFeeLog uafl = QUserAccountFeeLog.userAccountFeeLog;
        return from(uafl)
                .where(
                        uafl.accountFeeLog().accountFee().eq(accountFee),
                        uafl.user().eq(user),
                        uafl.status.ne(UserAccountFeeStatus.PENDING))
                .orderBy(uafl.accountFeeLog().date.desc())
                .singleResult(uafl);
    }

    /**
     * Returns a query for the next mappings to be charged.
     * In normal operation, it's the ones which are pending.
     * When re-trying failed payments, it's the ones which have failed, and have the rechargeAttempt lower than the log's rechargeAttempt.
     */
    private DBQuery<?> nextToChargeQuery(final AccountFeeLog log) {
        // A log in RECHARGING_FAILED selects FAILED entries; a log in any other status selects
        // PENDING ones.
        final UserAccountFeeStatus status = log.getStatus() == AccountFeeLogStatus.RECHARGING_FAILED ? UserAccountFeeStatus.FAILED : UserAccountFeeStatus.PENDING;
        final DBQuery<?> query = rawEntityManagerHandler.from(uafl).where(
                uafl.status.eq(status),
                uafl.accountFeeLog().eq(log)
        );
        if (status == UserAccountFeeStatus.FAILED) {
            // On recharge failed, the attempt must be lower than the account fee log's one
            query.where(uafl.rechargeAttempt.lt(uafl.accountFeeLog().rechargeAttempt));
        }
        // A limit of Long.MAX_VALUE leaves the result uncapped in practice.
        return query.limit(Long.MAX_VALUE);
    }

    /**
     * Performs a single query to process the users and return the number of users per status and the total paid
     */
    private BigDecimal processUsers(final AccountFeeLog accountFeeLog, final Map<UserAccountFeeStatus, Integer> usersByStatus) {
        // Groups the execution's entries by status, giving the count and the amount sum for each
        // status.
        final QUserAccountFeeLog uafl = QUserAccountFeeLog.userAccountFeeLog;
        final EnumPath<UserAccountFeeStatus> byProperty = uafl.status;
        final NumberExpression<Long> byCount = uafl.id.count();
        final NumberExpression<BigDecimal> bySum = uafl.amount.sum();
        final List<Tuple> tuples = rawEntityManagerHandler.from(uafl)
                .leftJoin(qAccountFeeLog).on(uafl.accountFeeLog().eq(qAccountFeeLog))
                .where(qAccountFeeLog.eq(accountFeeLog))
                .groupBy(byProperty)
                .list(byProperty, byCount, bySum);
        // Every status starts at zero, so statuses without entries still appear in the map with 0.
        for (final UserAccountFeeStatus status : UserAccountFeeStatus.values()) {
            usersByStatus.put(status, 0);
        }
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (final Tuple tuple : tuples) {
            final UserAccountFeeStatus status = tuple.get(byProperty);
            final int count = tuple.get(byCount).intValue();
            usersByStatus.put(status, count);
            // Only the CHARGED sum makes up the total; amounts recorded on SKIPPED or FAILED
            // entries are ignored.
            if (status == UserAccountFeeStatus.CHARGED) {
                totalAmount = BigDecimalHelper.zeroWhenNull(tuple.get(bySum));
            }
        }
        return totalAmount;
    }

    /**
     * Converts a log to VO, including specific info
     */
    private AccountFeeLogVO toVO(final AccountFeeLog log) {
        // Adds the failed-users flag, at the cost of one existence query per log.
        final AccountFeeLogVO vo = conversionHandler.convert(AccountFeeLogVO.class, log);
        vo.setHasFailedUsers(hasFailedUsers(log));
        return vo;
    }

}
