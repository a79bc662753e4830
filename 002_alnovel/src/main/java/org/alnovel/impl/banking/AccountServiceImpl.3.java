package org.alnovel.impl.banking;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.Expressions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountBalanceLimitLog;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.OrderAmountReservation;
import org.alnovel.entities.banking.PendingAuthorizationAmountReservation;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QOrderAmountReservation;
import org.alnovel.entities.banking.QPendingAuthorizationAmountReservation;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewData;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryData;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountHistoryStatusVO;
import org.alnovel.model.banking.accounts.AccountLimitsOverviewData;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithHistoryStatusVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryData;
import org.alnovel.model.banking.accounts.ArchivedAccountHistoryQuery;
import org.alnovel.model.banking.accounts.ArchivedTransferData;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.TransactionOrderBy;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {
	
	private static final QAccount a = QAccount.account;
	
	@Autowired private RawEntityManagerHandler rawEntityManagerHandler;
	@Autowired private OperatorServiceLocal operatorService;
	@Autowired private TransactionCustomFieldServiceLocal transactionCustomFieldService;
	@Autowired private ExportFormatServiceLocal exportFormatService;
	@Autowired private TransferSearchHandler transferSearchHandler;
	
	public AccountLimitsOverviewData getAccountBalanceLimitsOverviewData() {
		return getAccountLimitsOverviewData(ExportFormatContext.BALANCE_LIMITS_OVERVIEW);
	}
	
	public AccountHistoriesOverviewData getAccountHistoriesOverviewData() {
		AccountHistoriesOverviewData data = new AccountHistoriesOverviewData();
		fillTransSearchData(data, null, null, ExportFormatContext.TRANSFERS_OVERVIEW, TransSearchContext.TRANSFERS_OVERVIEW);
		AccountHistoriesOverviewQuery query = newQuery(AccountHistoriesOverviewQuery.class, data.getFieldsForSearch());
		// The first option marked as default wins; if none is marked, the query keeps no period.
		for (PeriodPreselectorOptionData preselectedPeriod : data.getPreselectedPeriods()) {
			if (preselectedPeriod.isDefaultOption()) {
				query.setPeriod(preselectedPeriod.getPeriod());
				break;
			}
		}
		query.setOrderBy(TransactionOrderBy.DATE_DESC);
		data.setQuery(query);
		// The overview is fetched immediately only when total counts are not skipped by
		// configuration.
		data.setImmediatelyFetchOverview(!getConfiguration().isSkipTotalCount());
		return data;
	}
	
	public AccountHistoriesOverviewStatusVO getAccountHistoriesOverviewStatus(AccountHistoriesOverviewQuery query) {
		applyQueryConstraints(query);
		return transferSearchHandler.getStatus(query);
	}

	public AccountHistoryData getAccountHistoryData(AccountVO account, RateVisibility ratesVisibility) {
		Account entity = conversionHandler.convert(Account.class, account);
		AccountType accountType = entity.getType();

		AccountHistoryData data = new AccountHistoryData();
		fillTransSearchData(data, entity, null, ExportFormatContext.ACCOUNT_HISTORY, null);
		data.setCurrency(conversionHandler.convert(CurrencyVO.class, accountType.getCurrency()));
		data.setAccount(conversionHandler.convert(AccountVO.class, entity));

		data.setTransactionNumberMask(accountType.getCurrency().getTransactionNumberPattern());

		data.setShowDescriptionInFilters(accountType.isShowDescriptionInHistoryFilters());
		data.setShowDescriptionInList(accountType.isShowDescriptionInHistoryList());

		// Archive searching is offered only for accounts that have an archiving date.
		data.setCanSearchArchive(entity.getArchivingDate() != null);

		// Load custom fields
		List<TransactionCustomField> allTransactionCustomFields = transactionCustomFieldService.listVisible(entity.getOwner());
		if (!allTransactionCustomFields.isEmpty()) {
			// filters
			List<TransactionCustomField> filteredFields = new ArrayList<TransactionCustomField>(allTransactionCustomFields);
			// Copies are taken because the visible list is intersected twice. retainAll keeps the
			// order of the visible fields.
			filteredFields.retainAll(accountType.getCustomFieldsForSearch());
			data.setFieldsForSearch(conversionHandler.convertList(CustomFieldDetailedVO.class, filteredFields));
			Map<String, ?> context = Collections.singletonMap("account", entity);
			customFieldValueHandler.fillValuesFromScript(TransactionCustomField.class, LoadValuesScriptFunction.FILTER, context, data.getFieldsForSearch());
			// list fields
			filteredFields = new ArrayList<TransactionCustomField>(allTransactionCustomFields);
			filteredFields.retainAll(accountType.getCustomFieldsForList());
			data.setFieldsForList(conversionHandler.convertList(CustomFieldDetailedVO.class, filteredFields));
		}

		// Configure query
		OperatorGroupAccountAccess access = operatorService.accountAccess(entity);
		// && binds tighter than ||, so direction filtering is allowed when there is no operator
		// restriction, or when the restriction is neither incoming-only nor outgoing-only.
		data.setCanFilterByDirection(access == null || access != OperatorGroupAccountAccess.INCOMING_PAYMENTS
				&& access != OperatorGroupAccountAccess.OUTGOING_PAYMENTS);

		AccountHistoryQuery query = newQuery(AccountHistoryQuery.class, data.getFieldsForSearch());
		query.setOrderBy(TransactionOrderBy.DATE_DESC);
		query.setAccount(data.getAccount());

		// Select the default period
		for (PeriodPreselectorOptionData preselectedPeriod : data.getPreselectedPeriods()) {
			if (preselectedPeriod.isDefaultOption()) {
				query.setPeriod(preselectedPeriod.getPeriod());
				break;
			}
		}
		data.setQuery(query);
				
		return data;
	}

	@Override
	public AccountHistoryStatusVO getAccountHistoryStatus(Account account, AccountHistoryQuery query) {
		// Null is rejected here because the status and balance lookups below all need the account.
		if (account == null) {
			throw new IllegalArgumentException("Account is required for the query");
		}
		applyQueryConstraints(query);
		final AccountHistoryStatusVO status = doGetAccountStatus(AccountHistoryStatusVO.class, account, null, RateVisibility.PARAM_NO_UNLIMITED, true, null);
		// When no status is available, it is returned as null with no period data.
		if (status != null) {
			// A configuration without indicators is treated as an empty set, so no optional figure
			// is computed.
			final Set<AccountStatusIndicator> indicators = CollectionHelper.orEmpty(getConfiguration().getAccountStatusIndicators());
			final DatePeriodDTO period = query.getPeriod();
			final Date begin = period == null ? null : conversionHandler.toDate(period.getBegin());
			final Date end = period == null ? null : conversionHandler.toDate(period.getEnd());
			if (begin != null) {
				status.setBeginDate(conversionHandler.toDateTime(begin));
				if (indicators.contains(AccountStatusIndicator.BALANCE_AT_BEGIN)) {
					status.setBalanceAtBegin(getBalance(account, begin));
				}
			}
			if (end != null) {
				status.setEndDate(conversionHandler.toDateTime(end));
				if (indicators.contains(AccountStatusIndicator.BALANCE_AT_END)) {
					// The end balance is read one millisecond past the end date, so a transfer
					// dated exactly at the end instant is included, matching an end that counts as
					// part of the period.
					status.setBalanceAtEnd(getBalance(account, new Date(end.getTime() + 1)));
				}
			}
			// Period totals are computed only when both bounds are given; a single bound yields
			// only that side's date and balance.
			if (begin != null && end != null) {
				final TransferDirection direction = query.getDirection();
				if (direction == null) {
					AmountSummaryVO incoming = null;
					AmountSummaryVO outgoing = null;
					// Net inflow needs both sums, so the credit total is computed when either
					// TOTAL_INCOME or NET_INFLOW is enabled, even if the total itself is not
					// shown.
					if (indicators.contains(AccountStatusIndicator.TOTAL_INCOME) || indicators.contains(AccountStatusIndicator.NET_INFLOW)) {
						AccountHistoryQuery subQuery = new AccountHistoryQuery();
						// Each sum runs on a copy so that the caller's query keeps its own
						// direction.
						query.copyPropertiesTo(subQuery);
						subQuery.setDirection(TransferDirection.CREDIT);
						incoming = getAmountSummary(subQuery, account);
					}
					if (indicators.contains(AccountStatusIndicator.TOTAL_OUTFLOW) || indicators.contains(AccountStatusIndicator.NET_INFLOW)) {
						AccountHistoryQuery subQuery = new AccountHistoryQuery();
						query.copyPropertiesTo(subQuery);
						subQuery.setDirection(TransferDirection.DEBIT);
						outgoing = getAmountSummary(subQuery, account);
					}
					if (indicators.contains(AccountStatusIndicator.TOTAL_INCOME)) {
						status.setIncoming(incoming);
					}
					if (indicators.contains(AccountStatusIndicator.TOTAL_OUTFLOW)) {
						status.setOutgoing(outgoing);
					}
					// Net inflow is incoming minus outgoing. For example, 150 in and 40 out give
					// 110.
					if (indicators.contains(AccountStatusIndicator.NET_INFLOW) && incoming != null && outgoing != null) {
						status.setNetInflow(incoming.getSum().subtract(outgoing.getSum()));
					}
				} else if (direction == TransferDirection.CREDIT) {
					if (indicators.contains(AccountStatusIndicator.TOTAL_INCOME)) {
						status.setIncoming(getAmountSummary(query, account));	
					}
				} else {
					if (indicators.contains(AccountStatusIndicator.TOTAL_OUTFLOW)) {
						status.setOutgoing(getAmountSummary(query, account));	
					}
				}
			}
		}
		return status;
	}
	
	public AccountWithHistoryStatusVO getAccountHistoryStatus(AccountHistoryQuery query) throws FrameworkException {
		Account account = conversionHandler.convert(Account.class, query.getAccount());
		AccountHistoryStatusVO accountStatus = getAccountHistoryStatus(account, query);
		AccountWithHistoryStatusVO historyStatusVO = conversionHandler.convert(AccountWithHistoryStatusVO.class, account);
		historyStatusVO.setStatus(accountStatus);
		return historyStatusVO;
	}

	@Override
	public Set<Long> getAccountIdsWithTransactions(Set<UserAccountType> accountTypes, User user) {
		// With no account types the result is empty without a database query, which also avoids an
		// empty IN clause.
		if (CollectionHelper.isEmpty(accountTypes)) {
			return Collections.emptySet();
		}
		QTransfer qTransfer = QTransfer.transfer;
		QUserAccount qAccount = QUserAccount.userAccount;
		
		// Correlated subqueries: an account qualifies when it is on either side of at least one
		// transfer.
		DBQuery transfersAsFrom = from(qTransfer).where(qTransfer.from().eq(qAccount._super));
		DBQuery transfersAsTo = from(qTransfer).where(qTransfer.to().eq(qAccount._super));
		
		return rawEntityManagerHandler.from(qAccount).where(qAccount.user().eq(user), qAccount.type().in(accountTypes), transfersAsFrom.exists().or(transfersAsTo.exists())).set(qAccount.id);
	}
	
	public AccountLimitsOverviewData getAccountPaymentAmountLimitsOverviewData() {
		return getAccountLimitsOverviewData(ExportFormatContext.PAYMENT_AMOUNT_LIMITS_OVERVIEW);
	}
	
	public List<AccountWithStatusVO> getAccountsSummary(InternalAccountOwner owner, DateTime at) {
		final Date begin = conversionHandler.toDate(at);
		// The given time is the begin date of the summary, and the end is left open.
		return doGetAccountsWithStatus(owner, begin, null, true, accountHandler.toAccountOwnerVO(owner));
	}
	
	@Override
	public AccountStatusVO getAccountStatus(Account account, Date date, RateVisibility ratesVisibility) {
		return doGetAccountStatus(AccountStatusVO.class, account, date, ratesVisibility, false, null);
	}

	public AccountStatusVO getAccountStatus(AccountVO account, DateTime at, RateVisibility ratesVisibility) {
		Account entity = conversionHandler.convert(Account.class, account);
		return getAccountStatus(entity, conversionHandler.toDate(at), ratesVisibility);
	}

	@Override
	public List<AccountWithStatusVO> getAccountsWithStatus(InternalAccountOwner from, Date begin, Date end, boolean returnHiddenAccounts) throws FrameworkException {
		return doGetAccountsWithStatus(from, begin, end, returnHiddenAccounts, accountHandler.toAccountOwnerVO(from));
	}

	public AccountWithStatusVO getAccountWithStatus(AccountVO account, DateTime at) throws FrameworkException {
		Account entity = conversionHandler.convert(Account.class, account);
		return toAccountWithStatus(entity, conversionHandler.toDate(at), null, false);
	}
	
	public OrderAmountReservation getAmountDereservation(final Order order) {
		final QOrderAmountReservation ar = QOrderAmountReservation.orderAmountReservation;
		// Reservations and dereservations share one table and differ only by sign: positive
		// amounts reserve and negative amounts release. An amount of zero matches neither lookup.
		return from(ar).where(ar.order().eq(order), ar.amount.lt(0)).singleResult(ar);
	}
	
	public PendingAuthorizationAmountReservation getAmountDereservationForAuthorization(final BasePayment payment) {
		final QPendingAuthorizationAmountReservation ar = QPendingAuthorizationAmountReservation.pendingAuthorizationAmountReservation;
		return from(ar).where(ar.transaction().eq(payment), ar.amount.lt(0)).singleResult(ar);
	}
	
	@Override
	public OrderAmountReservation getAmountReservation(final Order order) {
		final QOrderAmountReservation ar = QOrderAmountReservation.orderAmountReservation;
		return from(ar).where(ar.order().eq(order), ar.amount.gt(0)).singleResult(ar);
	}

	@Override
	public PendingAuthorizationAmountReservation getAmountReservationForAuthorization(final BasePayment payment) {
		final QPendingAuthorizationAmountReservation ar = QPendingAuthorizationAmountReservation.pendingAuthorizationAmountReservation;
		return from(ar).where(ar.transaction().eq(payment), ar.amount.gt(0)).singleResult(ar);
	}

	public ArchivedAccountHistoryData getArchivedAccountHistoryData(@NotNull AccountVO accountVO) throws FrameworkException {
		final Account account = conversionHandler.convert(Account.class, accountVO);
		final Date date = account.getArchivingDate();
		// Only archived accounts have an archived history to show.
		if (date == null) {
			throw new IllegalActionException("Account not archived");
		}
		final ArchivedAccountHistoryData response = new ArchivedAccountHistoryData();
		response.setArchivingDate(toDateTime(date));
		response.setAccount(conversionHandler.convert(AccountVO.class, account));
		response.setCurrency(conversionHandler.convert(CurrencyVO.class, account.getCurrency()));
		response.setShowDescriptionInList(account.getType().isShowDescriptionInHistoryList());
		response.setFieldsForList(conversionHandler.convertList(CustomFieldDetailedVO.class, getFieldsForList(account)));
		response.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.ARCHIVED_ACCOUNT_HISTORY)));
		
		final ArchivedAccountHistoryQuery query = new ArchivedAccountHistoryQuery();
		// The query carries only the account id.
		query.setAccount(new AccountVO(account.getId()));
		response.setQuery(query);
		
		return response;
	}
		
	public ArchivedTransferData getArchivedTransferData(@NotNull Long id) throws FrameworkException {
		ArchivedTransferData response = new ArchivedTransferData();
		response.setTransfer(loadArchivedTransfer(id));
		response.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.ARCHIVED_TRANSFER)));
		return response;
	}

	@Override
	public BigDecimal getAvailableBalance(Account account, Date date) {
		final AccountStatusVO status = getAccountStatus(account, date, RateVisibility.NOT);
		if (status == null) {
			// A missing status is reported as an illegal action rather than as a zero balance.
			throw new IllegalActionException();
		}
		return status.getAvailableBalance();
	}
	
	@Override
	public BigDecimal getAverageBalance(Account account, BigDecimal initialBalance, DatePeriod period, 
			boolean usePositiveBalance, BigDecimal limitForCalculations) throws FrameworkException {
		final Date begin = period == null ? null : period.getBegin();
		final Date end = period == null ? null : period.getEnd();
		
		if (account == null || begin == null || end == null) {
			throw new IllegalArgumentException("account and period are required");
		}
		if (begin.after(end)) {
			throw new IllegalArgumentException("Begin date should be before end date");
		}
		
		// Unsaved accounts cannot have a balance history, so the query is skipped.
		if (account.isTransient()) {
			return BigDecimal.ZERO;
		}

		// The 12-hour slack lets the daily loop still reach the day of end when begin and end
		// differ in time of day. For example, begin Jan 1 00:00 and end Jan 3 00:00 give the dates
		// Jan 1, Jan 2 and Jan 3.
		Date finalDate = DateHelper.add(end, TimeField.HOURS, 12);
		Date now =  new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<String> dates = new ArrayList<String>();
		Date date = begin;
		// A do-while loop, so begin is always listed even when it lies after now; later days are
		// added only while they are not after now and not after finalDate.
		do {
			dates.add(formatter.format(date));
			date = DateHelper.add(date, TimeField.DAYS, 1);
			if (date.after(now)) {
				break;
			}
		} while (!date.after(finalDate));

		int daysSize = (int) Math.floor(DateHelper.daysBetween(begin, finalDate));
		
		if (initialBalance == null) {
			initialBalance = BigDecimal.ZERO;
		}
		
		// A limit that BigDecimalHelper does not accept as positive or zero is replaced by zero
		// before it is passed to the query.
		if (!BigDecimalHelper.isPositiveOrZero(limitForCalculations)) {
			limitForCalculations = BigDecimal.ZERO;
		}
		
		// The database function balanceSum receives the sample dates as one comma-joined string in
		// the "yyyy-MM-dd HH:mm" format above, so that format is what the function has to read.
		// The formatted dates hold no commas, so the join stays unambiguous.
		BigDecimal sum = (BigDecimal) from(a).where(a.eq(account)).singleResult(a.balanceSum(Expressions.constant(initialBalance), Expressions.constant(StringHelper.join(dates, ",")), Expressions.constant(usePositiveBalance), Expressions.constant(limitForCalculations)));
		sum = BigDecimalHelper.zeroWhenNull(sum);
		
		// The result is rounded to the currency precision with HALF_UP. For example, a sum of 100
		// over 3 days at precision 2 gives 33.33.
		final BigDecimal averageBalance = sum.divide(new BigDecimal(daysSize), account.getCurrency().getPrecision(), RoundingMode.HALF_UP);
		
		return averageBalance;
	}

	@Override
	public BigDecimal getBalance(Account account, Date date) {
		if (account.isTransient()) {
			// A transient account has no stored transfers, so zero is returned, rounded so its
			// scale matches the currency. Precision 2 gives 0.00.
			return BigDecimalHelper.round(BigDecimal.ZERO, account.getCurrency().getPrecision());
		}
		// Only the current balance (no date) is looked up in the per-invocation status cache;
		// balances at a past date always go to the database.
		if (date == null) {
			// Try to get from cache
			final NativeAccountStatus status = (NativeAccountStatus) InvocationContext.ensure().getAttribute(statusCacheKey(account));
			if (status != null) {
				return status.getBalance();
			}
		}
		// Get from database
		return BigDecimalHelper.round((BigDecimal) from(a).where(a.id.eq(account.getId())).singleResult(date == null ? a.balance() : a.balance(Expressions.constant(date))), account.getCurrency().getPrecision());
	}

	public AccountBalanceLimitLog getBalanceLimitLog(Account account, Date date) {
		// Accounts that are not system accounts are cast to UserAccount; any other subtype fails
		// the cast.
		if (account instanceof SystemAccount) {
			return getBalanceLimitLog((SystemAccount) account, date);
		} else {
			return doGetBalanceLimitLog((UserAccount) account, date);
		}
	}

	public BigDecimal getCreditLimit(Account account, Date date) {
		BigDecimal creditLimit = null;
		final AccountBalanceLimitLog limitLog = getBalanceLimitLog(account, date);
		if (limitLog != null) {
			creditLimit = limitLog.getCreditLimit();
		}
		// A LIMITED account type with no logged limit gets a credit limit of zero; for other
		// types, null is returned when nothing is logged.
		if (creditLimit == null && account.getType().getLimitType() == AccountTypeLimitType.LIMITED) {
			creditLimit = BigDecimal.ZERO;
		}
		return creditLimit;
	}
	
}
