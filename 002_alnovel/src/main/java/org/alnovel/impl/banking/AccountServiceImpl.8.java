package org.alnovel.impl.banking;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.jpa.impl.JPAQuery;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountBalanceLimitLog;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountPaymentAmountLimitLog;
import org.alnovel.entities.banking.QPendingUserAccount;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PinServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.CustomScriptAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.ConversionHandlerInternal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.accounts.AccountBalanceHistoryVO;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.BalanceEntryVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {

	private static final QAccount a = QAccount.account;

	private static final QPendingUserAccount p = QPendingUserAccount.pendingUserAccount;

	@Autowired
	private TransactionAuthorizationServiceLocal transactionAuthorizationService;
	@Autowired
	private OperatorServiceLocal operatorService;
	@Autowired
	private TransferServiceLocal transferService;
	@Autowired
	private OrderServiceLocal orderService;
	@Autowired
	private NativeQueryHandler nativeQueryHandler;
	@Autowired
	private RateHandler rateHandler;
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
	private LockHandler lockHandler;
	@Autowired
	private PinServiceLocal pinService;
	@Autowired
	private ConversionHandlerInternal conversionHandlerInternal;

	/**
	 * Returns null when the logged user may access no user account types, so callers must handle a
	 * null query.
	 */
	private DBQuery<UserAccount> createAccountPaymentAmountLimitsQuery(AccountPaymentAmountLimitsOverviewQuery query, QUserAccount account) {
		final List<UserAccountType> accessiblePayments = getProducts().userManagement().getUserAccountsAccess();
		if (accessiblePayments.isEmpty()) {
			return null;
		}
		final QAccountPaymentAmountLimitLog logAlias = QAccountPaymentAmountLimitLog.accountPaymentAmountLimitLog;
		// A separate alias keeps the correlated subquery apart from the joined log. It selects
		// each account's latest modification time, so the left join keeps only the newest log.
		// Accounts with no log still appear, with null limit columns.
		QAccountPaymentAmountLimitLog logAlias2 = new QAccountPaymentAmountLimitLog("l1");
		// Join each account with its latest payment amount limit log
		DBQuery<UserAccount> dbQuery = selectFrom(account).leftJoin(logAlias)
				.on(logAlias.account().eq(account._super)
						.and(logAlias.modifiedAt.eq(new JPAQuery<>().from(logAlias2).where(logAlias2.account().eq(account._super)).select(logAlias2.modifiedAt.max()))));
		applyCommonFilters(dbQuery, query, account, accessiblePayments);
		final User user = (User) conversionHandler.convert(User.class, query.getChangedBy());
		if (user != null) {
			QAccountPaymentAmountLimitLog logAlias3 = new QAccountPaymentAmountLimitLog("accountPaymentAmountLimitLog3");
			BooleanExpression changedByPredicate = logAlias3.by().eq(user);
			// For brokers, logs whose author has this user's id as operatorUserId also count.
			if (user.isBroker()) {
				changedByPredicate = changedByPredicate.or(logAlias3.by().operatorUserId.eq(user.getId()));
			}
			// Matches any log of the account made by the user, not only the latest one used by the
			// limit filters.
			dbQuery.where(subQuery(logAlias3).where(account.accountPaymentAmountLimitLog.contains(logAlias3), changedByPredicate).exists());
		}
		final Boolean personalizedMaxLimit = query.getPersonalizedMaxLimit();
		// A null flag applies no filter. True requires the latest log to set a personalized max
		// limit, and false requires it to be absent. The range is only read when the flag is
		// given.
		if (personalizedMaxLimit != null) {
			dbQuery.where(personalizedMaxLimit != null && personalizedMaxLimit ? logAlias.maxLimit.isNotNull() : logAlias.maxLimit.isNull());
			final DecimalRangeDTO maxLimitRange = query.getMaxLimitRange();
			if (QueryHelper.useParameter(maxLimitRange)) {
				dbQuery.where(logAlias.maxLimit.range(new DecimalRange(maxLimitRange.getMin(), maxLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerDayLimit = query.getPersonalizedMaxPerDayLimit();
		if (personalizedMaxPerDayLimit != null) {
			dbQuery.where(personalizedMaxPerDayLimit != null && personalizedMaxPerDayLimit ? logAlias.maxPerDayLimit.isNotNull() : logAlias.maxPerDayLimit.isNull());
			final DecimalRangeDTO maxPerDayLimitRange = query.getMaxPerDayLimitRange();
			if (QueryHelper.useParameter(maxPerDayLimitRange)) {
				dbQuery.where(logAlias.maxPerDayLimit.range(new DecimalRange(maxPerDayLimitRange.getMin(), maxPerDayLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerWeekLimit = query.getPersonalizedMaxPerWeekLimit();
		if (personalizedMaxPerWeekLimit != null) {
			dbQuery.where(personalizedMaxPerWeekLimit != null && personalizedMaxPerWeekLimit ? logAlias.maxPerWeekLimit.isNotNull() : logAlias.maxPerWeekLimit.isNull());
			final DecimalRangeDTO maxPerWeekLimitRange = query.getMaxPerWeekLimitRange();
			if (QueryHelper.useParameter(maxPerWeekLimitRange)) {
				dbQuery.where(logAlias.maxPerWeekLimit.range(new DecimalRange(maxPerWeekLimitRange.getMin(), maxPerWeekLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerMonthLimit = query.getPersonalizedMaxPerMonthLimit();
		if (personalizedMaxPerMonthLimit != null) {
			dbQuery.where(personalizedMaxPerMonthLimit != null && personalizedMaxPerMonthLimit ? logAlias.maxPerMonthLimit.isNotNull() : logAlias.maxPerMonthLimit.isNull());
			final DecimalRangeDTO maxPerMonthLimitRange = query.getMaxPerMonthLimitRange();
			if (QueryHelper.useParameter(maxPerMonthLimitRange)) {
				dbQuery.where(logAlias.maxPerMonthLimit.range(new DecimalRange(maxPerMonthLimitRange.getMin(), maxPerMonthLimitRange.getMax())));
			}
		}
		final Boolean personalizedMaxPerYearLimit = query.getPersonalizedMaxPerYearLimit();
		if (personalizedMaxPerYearLimit != null) {
			dbQuery.where(personalizedMaxPerYearLimit != null && personalizedMaxPerYearLimit ? logAlias.maxPerYearLimit.isNotNull() : logAlias.maxPerYearLimit.isNull());
			final DecimalRangeDTO maxPerYearLimitRange = query.getMaxPerYearLimitRange();
			if (QueryHelper.useParameter(maxPerYearLimitRange)) {
				dbQuery.where(logAlias.maxPerYearLimit.range(new DecimalRange(maxPerYearLimitRange.getMin(), maxPerYearLimitRange.getMax())));
			}
		}
		return dbQuery;
	}

	private void disposeAccount(final UserAccount account) throws IllegalActionException {
		// The lock is taken first so the balance read for disposal cannot change under concurrent
		// transfers for this account.
		lockHandler.lock(AccountLockKey.of(account));
		final UserAccountType type = account.getType();

		// Bring the balance to zero for the removal
		final Runnable disposeBalance = () -> {
			BigDecimal balance = getBalance(account, null);
			if (BigDecimalHelper.isPositive(balance) && type.getDisposePositiveType() == null) {
				throw new ValidationException(message(BankingKeys.Accounts.DISPOSE_VALIDATION_POSITIVE_BALANCE, dataTranslationHandler.getName(account.getType()), type.withCurrency(balance)));
			}
			if (BigDecimalHelper.isNegative(balance) && type.getDisposeNegativeType() == null) {
				throw new ValidationException(message(BankingKeys.Accounts.DISPOSE_VALIDATION_NEGATIVE_BALANCE, dataTranslationHandler.getName(account.getType()), type.withCurrency(balance)));
			}
			if (!BigDecimalHelper.isZero(balance)) {
				// Insert the balance disposal
				transferService.insertBalanceDisposal(account, balance);
			}
		};

		// The first run validates and zeroes the balance before anything is changed. A non-zero
		// balance whose sign has no dispose type throws here, leaving the account active and
		// nothing cancelled.
		disposeBalance.run();
		account.setActive(false);

		// Cancel all pending payment authorizations
		transactionAuthorizationService.cancelAll(account);

		// Cancel all feedbacks
		transactionFeedbackService.cancelAll(account);

		// Cancel all scheduled payments and recurring payments
		scheduledPaymentService.cancelAll(account);
		recurringPaymentService.cancelAll(account);

		// Cancel all pending tickets
		ticketService.cancelAll(account);

		// Cancel all pending payment requests
		paymentRequestService.cancelAll(account);

		// Cancel all pending external payments
		externalPaymentService.cancelAll(account);

		// Cancel all orders with reserved amount
		orderService.cancelWithReservedAmount(account);

		// Remove all pins
		pinService.relatedEntityRemoved(account, () -> null);

		// Dispose the balance again after cancelling the related entities.
		// If already ok, this will do nothing
		disposeBalance.run();
	}

	private NativeAccountStatus doCheckAvailableBalance(final Account account, final BigDecimal amount, final boolean isFuture) {
		lockHandler.lock(AccountLockKey.of(account));
		// The status is read after locking so the check sees a balance that concurrent transfers
		// cannot change meanwhile.
		final NativeAccountStatus nas = getNativeAccountStatus(account, null);
		if (!isFuture) {
			// Check for current time balance
			final BigDecimal available = getCurrentAvailableBalance(account, nas);
			// A null available balance skips the check. Future-dated payments are not checked
			// here, but still get the status.
			if (available != null && BigDecimalHelper.compareTo(available, amount) < 0) {
				throw new InsufficientBalanceException();
			}
		}
		return nas;
	}

	private String doGenerateNumber(final AccountNumberConfiguration accountNumberConfiguration, final AccountType type, final InternalAccountOwner owner) {
		String mask = accountNumberConfiguration.getMask();
		final CustomScript script = accountNumberConfiguration.getScript();
		CustomScriptAccessor scriptAccessor = null;
		if (script != null) {
			scriptAccessor = customScriptService.newAccessor(accountNumberConfiguration.getScript(), accountNumberConfiguration.getScriptParameters()).bind("type", type).bind("owner", owner);
		}

		String result = null;
		// Try 10 times
		for (int i = 0; i < 10 && result == null; i++) {
			if (script == null) {
				// Create a number based on mask
				if (mask == null) {
					// Used only when neither a mask nor a script is configured.
					mask = "#########";
				}
				result = MaskHelper.generateValue(mask);
			} else {
				// Generate the code
				result = scriptAccessor.run(String.class);
				if (mask != null) {
					// Remove the mask characters
					result = MaskHelper.removeMask(mask, result);
				}
			}
			// Check if it already exists
			if (doGetAccountByNumber(result) != null) {
				// Doesn't matter if it's reserved or not
				result = null;
			}
		}
		return result;
	}

	private List<BalanceEntryVO> doGetAccountBalanceHistory(final Account account, final List<Date> dates) {
		final OperatorGroupAccountAccess access = operatorService.accountAccess(account);
		// Operators without full payment access get an empty history.
		if (access != null && access != OperatorGroupAccountAccess.ALL_PAYMENTS) {
			AccountBalanceHistoryVO vo = new AccountBalanceHistoryVO();
			vo.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
			vo.setBalances(Collections.emptyList());
			return Collections.emptyList();
		}
		// Remove dates out of the retention window
		dates.removeIf(this::isOutRetentionWindow);
		return nativeQueryHandler.getAccountBalanceHistory(account.getId(), dates);
	}

	private Account doGetAccountByNumber(final String accountNumber) {
		final String cacheKey = "account:" + accountNumber;
		// Cached per invocation under the number, so repeated lookups in one call hit the database
		// once. Matching ignores case.
		return (Account) InvocationContext.ensure().getAttribute(cacheKey, () -> {
			Account account = from(a).where(a.number.equalsIgnoreCase(accountNumber)).singleResult(a);
			if (account == null) {
				// Search also for pending user accounts and resolve the account for their owner
				PendingUserAccount pending = from(p).where(p.number.equalsIgnoreCase(accountNumber)).singleResult(p);
				if (pending != null) {
					User user = pending.getUser();
					// A pending account resolves to its owner's account of that type, passing the
					// pending entry keyed by its type.
					account = resolveAccount(user, pending.getType(), Collections.singletonMap(pending.getType(), pending));
				}
			}
			return account;
		});
	}

	private <VO extends AccountStatusVO> VO doGetAccountStatus(final Class<VO> clazz, final Account account, final Date dateParam, final RateVisibility includeRate, final boolean filtered, NativeAccountStatus nas) {
		checkInRetentionWindow(dateParam);
		final OperatorGroupAccountAccess access = operatorService.accountAccess(account);
		// Operators without full payment access get no status at all.
		if (access != null && access != OperatorGroupAccountAccess.ALL_PAYMENTS) {
			return null;
		}

		if (nas == null) {
			nas = getNativeAccountStatus(account, dateParam);
		}
		final Set<AccountStatusIndicator> indicators = getConfiguration().getAccountStatusIndicators();
		// We need to resolve the balance limit log as it can differ from the one set in the account
		final AccountBalanceLimitLog balanceLimitLog = getBalanceLimitLog(account, dateParam);
		BigDecimal creditLimit = balanceLimitLog.getCreditLimit();
		final BigDecimal upperCreditLimit = balanceLimitLog.getUpperCreditLimit();
		final int precision = account.getCurrency().getPrecision();

		final BigDecimal balance = nas.getBalance();

		BigDecimal reserved = nas.getReserved();
		// For the current status, also add the amount reserved by account fees
		if (dateParam == null) {
			// Account fee reservations are only added for the current status. Historical statuses
			// use only the stored reserved amount.
			reserved = reserved.add(getCurrentReservedAmountByAccountFees(account));
		}
		BigDecimal available = availableBalance(balance, creditLimit, reserved);
		// Without an available balance the reserved amount is hidden too.
		if (available == null) {
			reserved = null;
		}
		final RatesData rates = rateHandler.getRates(account, balance, dateParam, includeRate == null ? RateVisibility.NOT : includeRate);
		final VO vo = ClassHelper.instantiate(clazz);
		vo.setAccountId(account.getId());
		if (!filtered || indicators.contains(AccountStatusIndicator.BALANCE)) {
			vo.setBalance(BigDecimalHelper.round(balance, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.RESERVED_AMOUNT)) {
			vo.setReservedAmount(BigDecimalHelper.round(reserved, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.AVAILABLE_BALANCE)) {
			vo.setAvailableBalance(BigDecimalHelper.round(available, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.CREDIT_LIMIT)) {
			vo.setCreditLimit(BigDecimalHelper.round(creditLimit, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.UPPER_CREDIT_LIMIT)) {
			vo.setUpperCreditLimit(BigDecimalHelper.round(upperCreditLimit, precision));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.NEGATIVE_SINCE)) {
			vo.setNegativeSince(conversionHandler.toDateTime(account.getNegativeSince()));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.VIRTUAL_RATED_BALANCE)) {
			// Rate values are rounded to 3 decimals rather than the currency precision.
			vo.setRateBalanceCorrection(BigDecimalHelper.round(rates.getRateBalanceCorrection(), 3));
			vo.setVirtualRatedBalance(BigDecimalHelper.round(rates.getVirtualRatedBalance(), 3));
		}
		if (!filtered || indicators.contains(AccountStatusIndicator.A_RATE) || indicators.contains(AccountStatusIndicator.D_RATE)) {
			// Both rates are copied, then the one not enabled among the filtered indicators is
			// cleared.
			rateHandler.copy(rates, vo);
			if (filtered && !indicators.contains(AccountStatusIndicator.A_RATE)) {
				vo.setARate(null);
			}
			if (filtered && !indicators.contains(AccountStatusIndicator.D_RATE)) {
				vo.setDRate(null);
			}
		}
		return vo;
	}

	@SuppressWarnings("unchecked")
	private List<AccountWithStatusVO> doGetAccountsWithStatus(final InternalAccountOwner owner, final Date dateParam, final Date previousDate, final boolean filtered, final InternalAccountOwner owe) throws FrameworkException {
		checkInRetentionWindow(dateParam);
		final List<Account> list = listVisible(accountHandler.locateOrCurrent(owner, true).getInternalAccountOwner());
		final InvocationContext.ConversionContext conversionContext = InvocationContext.getConversionContext();
		if (getSessionData().getRequestData().getFields().includes(AccountWithStatusVO.STATUS.getName())) {
			// All statuses are loaded with a single native query, and only when the STATUS field
			// was requested.
			Map<Account, NativeAccountStatus> status = nativeQueryHandler.getAccountStatuses(list, dateParam);
			// toMap throws on duplicate keys, so the visible list must not hold the same account
			// twice.
			Map<Account, Pair<NativeAccountStatus, AccountWithStatusVO>> statusMap = list.stream().collect(Collectors.toMap(account -> account, account -> {
				return Pair.create(status.get(account), conversionHandlerInternal.convert(AccountWithStatusVO.class, account, new Object[] { AccountWithStatusVO.OWNER }, conversionContext));
			}));
			for (final Account account : list) {
				setStatus(account, dateParam, previousDate, filtered, true, owe, statusMap);
			}
			// The results keep the order of the visible accounts list.
			return list.stream().map(account -> statusMap.get(account).getSecond()).collect(Collectors.toList());
		} else {
			return list.stream().map(account -> {
				final AccountWithStatusVO vo = conversionHandlerInternal.convert(AccountWithStatusVO.class, account, new Object[] { AccountWithStatusVO.OWNER }, conversionContext);
				vo.setOwner(owe);
				return vo;
			}).collect(Collectors.toList());
		}
	}

	/**
	 * For user accounts, returns the {@link AccountBalanceLimitLog} associated with the given date or a transient one, for the
	 * current limits
	 */
	private AccountBalanceLimitLog doGetBalanceLimitLog(final UserAccount account, final Date asOf) {
		// A null date means the current limits, taken from the account into a new unsaved log.
		AccountBalanceLimitLog log = asOf == null ? null : getLastBalanceLimitLog(account, asOf);
		if (log == null) {
			log = new AccountBalanceLimitLog();
			log.setAccount(account);
			log.setCreditLimitFromProduct(account.isCreditLimitFromProduct());
			log.setCreditLimit(account.getCreditLimit());
			log.setUpperCreditLimitFromProduct(account.isUpperCreditLimitFromProduct());
			log.setUpperCreditLimit(account.getUpperCreditLimit());
		} else if (log.isPersistent()) {
			// Detached so that overriding limits with product defaults below is not flushed back
			// to the stored log.
			detach(log);
		}

		// If from product, must use the current product defaults
		if (log.isUpperCreditLimitFromProduct() || log.isCreditLimitFromProduct()) {
			MemberProductAccessor productAccessor = productsHandler.getAccessor(account.getUser()).member(account.getType());
			if (log.isCreditLimitFromProduct()) {
				// A missing product default credit limit becomes zero, while a missing upper limit
				// below stays null.
				log.setCreditLimit(BigDecimalHelper.zeroWhenNull(productAccessor.getDefaultCreditLimit()));
			}
			if (log.isUpperCreditLimitFromProduct()) {
				log.setUpperCreditLimit(productAccessor.getDefaultUpperCreditLimit());
			}
		}
		return log;
	}

	/**
	 * Loads the account of the given owner and type, throwing an exception when the owner or type is missing or the
	 * type doesn't match the owner kind
	 */
	private Account doLoad(final InternalAccountOwner owner, final AccountType accountType, final boolean withStatus, final boolean withCreation) {
		if (owner == null || accountType == null) {
			throw new EntityNotFoundException();
		}
		final LocateAccountOwnerResult lao = accountHandler.locate(owner);
		// A system owner gets the single account of a system type. A type that doesn't match the
		// owner kind is reported as not found.
		if (lao.isSystem()) {
			if (accountType instanceof SystemAccountType) {
				return ((SystemAccountType) accountType).getAccount();
			} else {
				throw new EntityNotFoundException(SystemAccount.class);
			}
		} else {
			if (accountType instanceof UserAccountType) {
				return resolveUserAccount(lao.getUser(), (UserAccountType) accountType, withStatus, withCreation);
			} else {
				throw new EntityNotFoundException(UserAccount.class);
			}
		}
	}
}
