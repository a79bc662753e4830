package org.alnovel.impl.banking;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.jpa.impl.JPAQuery;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.validation.constraints.NotNull;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountBalance;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.AccountPaymentAmountLimitLog;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountBalanceLimitLog;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountBalanceLimitDTO;
import org.alnovel.model.banking.accounts.AccountBalanceLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountLimitsOverviewQuery;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitDTO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.ChangeAccountLimitsConfirmationField;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountServiceLocal {
	
	@Autowired private RawEntityManagerHandler rawEntityManagerHandler;
	
	@Autowired private PasswordHandler passwordHandler;
	
	@Autowired private LockHandler lockHandler;
	
	@Autowired private ApplicationHandler applicationHandler;
	
	
	public void setPaymentAmountLimit(@NotNull AccountPaymentAmountLimitDTO dto) throws FrameworkException {
		UserAccount account = requireUserAccount(dto.getAccount());
		// When the save should be ignored, nothing is locked, validated or logged.
		if (ignorePaymentAmountLimitsSave(dto, account)) {
			return;
		}
		// The account lock is held while the limits are checked and written, so concurrent changes
		// to the same account are serialized.
		lockHandler.lock(AccountLockKey.of(account));
		boolean maxLimitFromProduct = dto.isMaxLimitFromProduct();
		// When a limit comes from the product, null is stored. The same null goes into the log.
		BigDecimal maxLimit = maxLimitFromProduct ? null : dto.getMaxLimit();
		boolean maxPerDayLimitFromProduct = dto.isMaxPerDayLimitFromProduct();
		BigDecimal maxPerDayLimit = maxPerDayLimitFromProduct ? null : dto.getMaxPerDayLimit();
		boolean maxPerWeekLimitFromProduct = dto.isMaxPerWeekLimitFromProduct();
		BigDecimal maxPerWeekLimit = maxPerWeekLimitFromProduct ? null : dto.getMaxPerWeekLimit();
		boolean maxPerMonthLimitFromProduct = dto.isMaxPerMonthLimitFromProduct();
		BigDecimal maxPerMonthLimit = maxPerMonthLimitFromProduct ? null : dto.getMaxPerMonthLimit();
		boolean maxPerYearLimitFromProduct = dto.isMaxPerYearLimitFromProduct();
		BigDecimal maxPerYearLimit = maxPerYearLimitFromProduct ? null : dto.getMaxPerYearLimit();
		Validator validator = new Validator();
		// Only limits set on the account itself are validated. They must be present and greater
		// than zero.
		if (!maxLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS).required().positiveNonZero();
		}
		if (!maxPerDayLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_DAY_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_DAY).required().positiveNonZero();
		}
		if (!maxPerWeekLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_WEEK_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_WEEK).required().positiveNonZero();
		}
		if (!maxPerMonthLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_MONTH_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_MONTH).required().positiveNonZero();
		}
		if (!maxPerYearLimitFromProduct) {
			validator.property(AccountPaymentAmountLimitDTO.MAX_PER_YEAR_LIMIT, BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_PER_YEAR).required().positiveNonZero();
		}
		validate(validator, dto, "paymentAmountLimit");
		CreateDeviceConfirmationParams confirmationSettings = ChangeAccountLimitsConfirmationField.confirmation(account.toVORef());
		// The confirmation password is checked after validation and before any limit on the
		// account is changed.
		passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), confirmationSettings);
		account.setPaymentAmountLimit(maxLimit);
		account.setPaymentAmountPerDayLimit(maxPerDayLimit);
		account.setPaymentAmountPerWeekLimit(maxPerWeekLimit);
		account.setPaymentAmountPerMonthLimit(maxPerMonthLimit);
		account.setPaymentAmountPerYearLimit(maxPerYearLimit);
		// Each change adds a log entry with the same values written to the account, plus who
		// changed it, when, and the description.
		AccountPaymentAmountLimitLog log = new AccountPaymentAmountLimitLog();
		log.setAccount(account);
		log.setBy(getLoggedBasicUser());
		log.setMaxLimit(maxLimit);
		log.setMaxPerDayLimit(maxPerDayLimit);
		log.setMaxPerWeekLimit(maxPerWeekLimit);
		log.setMaxPerMonthLimit(maxPerMonthLimit);
		log.setMaxPerYearLimit(maxPerYearLimit);
		log.setModifiedAt(new Date(System.currentTimeMillis()));
		log.setDescription(dto.getDescription());
		persist(log);
	}
	
	@Override
	public boolean shouldAdjustAccountsWhenAssigning(final MemberProduct product) {
		if (product == null || product.getUserAccount() == null) {
			return false;
		}
		// Accounts need adjusting when account numbers are enabled or there is an initial credit
		AccountNumberConfiguration anc = configurationHandler.getAccessor(product.getNetwork()).getAccountNumberConfiguration();
		// The result is true when account numbers are enabled, or when an initial credit type is
		// set with a positive amount.
		return (anc != null && anc.isEnabled()) ||
				(product.getInitialCreditType() != null && BigDecimalHelper.isPositive(product.getInitialCredit()));
	}
	
	@Override
	public AccountWithStatusVO toAccountWithStatus(Account account, Date period, Date datePast, boolean consolidated) throws FrameworkException {
		final AccountWithStatusVO vo = conversionHandler.convert(AccountWithStatusVO.class, account);
		// This single-entry cache pairs the account's native status with the VO, and setStatus
		// fills in the status on that VO.
		Map caches = Collections.singletonMap(account, Pair.create(getNativeAccountStatus(account, period), vo));
		setStatus(account, period, datePast, consolidated, false, accountHandler.toAccountOwnerVO(account.getOwner()), caches);
		return vo;
	}
	
	@Override
	public void updateBalance(Account account, BigDecimal newBalance, Long[] caches) {
		updateStatus(account, newBalance, null, caches);
	}
	
	@Override
	protected void persist(final IEntity entity) {
		// The parent persist runs first, so the account is stored before the balance row that
		// references it.
		super.persist(entity);
		// Every persisted account gets a balance row with zero balance and zero reserved. The
		// flush writes it right away.
		if (entity instanceof Account) {
			Account account = (Account) entity;
			AccountBalance status = new AccountBalance();
			status.setAccount(account);
			status.setBalance(BigDecimal.ZERO);
			status.setReserved(BigDecimal.ZERO);
			rawEntityManagerHandler.getEntityManager().persist(status);
			rawEntityManagerHandler.getEntityManager().flush();
		}
	}
	
	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		registry.register(QAccount.account.type().currency().network(), true);
	}
	
	private void applyCommonFilters(DBQuery<UserAccount> query, AccountLimitsOverviewQuery params, QUserAccount account, List<UserAccountType> userAccountsAccess) {
		// Only users whose status allows owning accounts
		query.where(account.user().status.in(POSSIBLE_STATUSES_TO_OWN_ACCOUNTS));
		
		// Account type
		UserAccountType type = conversionHandler.convert(UserAccountType.class, params.getAccountType());
		if (type != null) {
			query.where(account.type().eq(type));
		} else {
			// With no account type given, the query is limited to the types the logged user can
			// access.
			query.where(account.type().in(userAccountsAccess));
		}
		
		// Currency
		Currency currency = conversionHandler.convert(Currency.class, params.getCurrency());
		if (currency != null) {
			query.where(account.type().currency().eq(currency));
		}
		
		// Groups
		Set groups = groupsHandler.flattenVOs(params.getGroups());
		if (CollectionHelper.isNotEmpty(groups)) {
			query.where(account.user().group().in(groups));
		}
		
		// Visibility
		visibility(query, account.user()).onlySelf();
		
		// User
		User user = conversionHandler.convert(User.class, params.getUser());
		if (user != null) {
			query.where(account.user().eq(user));
		}
		
		Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
		if (CollectionHelper.isNotEmpty(brokers)) {
			query.where(account.user().brokers.any().in(brokers));
		}
	}
	
	/**
	 * Returns the available balance, or null if there is no credit limit
	 */
	private BigDecimal availableBalance(BigDecimal balance, BigDecimal creditLimit, BigDecimal reserved) {
		// The credit limit is used as an absolute value, so -100 and 100 give the same result. For
		// example, balance 50, limit 100 and reserved 30 give 120. Balance -120, limit 100 and
		// reserved 0 give -20, which is clamped to zero.
		BigDecimal result = creditLimit == null ? null : balance.add(creditLimit.abs()).subtract(reserved);
		if (BigDecimalHelper.isNegative(result)) {
			result = BigDecimal.ZERO;
		}
		return result;
	}
	
	private void checkAccountHistoryQuery(final AccountHistoryQuery query) {
		Account account = conversionHandler.convert(Account.class, query.getAccount());
		if (account == null) {
			throw new IllegalArgumentException("Account is required for the query");
		}
	}
	
	private void checkInRetentionWindow(Date date) {
		// A null date is never rejected.
		if (date != null && isOutRetentionWindow(date)) {
			throw new ValidationException(message(BankingKeys.Accounts.ERROR_BEFORE_ARCHIVING_DATE, applicationHandler.getApplication().getArchivingDate()));
		}
	}
	
	private UserAccount createAccount(User user, UserAccountType type, boolean insertInitialCredit) {
		
		// Prevent concurrent creation of the same account
		lockHandler.lock(LockType.ACCOUNT_CREATION.key(user.getId() + 44L + type.getId()));
		
		UserAccount account;
		
		// Check if an account already exists
		Map<UserAccountType, IUserAccount> persistedAccounts = persistedAccounts(user, true);
		IUserAccount ua = persistedAccounts.get(type);
		// An existing account is returned as it is, with no new number and no initial credit. Type
		// and user are only reassigned when they are different instances.
		if (ua instanceof UserAccount) {
			account = (UserAccount) ua;
			if (account.getType() != type) {
				account.setType(type);
			}
			if (account.getUser() != user) {
				account.setUser(user);
			}
			return account;
		}
		
		// Retrieve the pending account, held in the cache
		PendingUserAccount pendingAccount = ObjectHelper.ifType(ua, PendingUserAccount.class);
		
		// Obtain the account number
		String number;
		// A number is generated when there is no pending account or its number is blank.
		if (pendingAccount == null || StringHelper.isBlank(pendingAccount.getNumber())) {
			number = generateNumber(type, user);
		} else {
			number = pendingAccount.getNumber();
		}
		
		account = new UserAccount();
		account.setCreationDate(DateHelper.now());
		account.setType(type);
		account.setUser(user);
		account.setNumber(number);
		// With no pending account, the new account is active.
		account.setActive(pendingAccount == null || pendingAccount.isActive());
		persist(account);
		
		if (pendingAccount != null) {
			// Apply the final credit limit to the created account
			BigDecimal creditLimit = BigDecimalHelper.zeroWhenNull(pendingAccount.getCreditLimit());
			// Balance limits are applied only when they differ from the plain default: a nonzero
			// credit limit, an upper limit set, or an upper limit not taken from the product.
			if (!BigDecimalHelper.isZero(creditLimit) || pendingAccount.getUpperCreditLimit() != null || !pendingAccount.isUpperCreditLimitFromProduct()) {
				AccountBalanceLimitDTO dto = new AccountBalanceLimitDTO();
				dto.setAccount(account.toVORef());
				dto.setCreditLimit(creditLimit);
				dto.setCreditLimitFromProduct(pendingAccount.isCreditLimitFromProduct());
				dto.setUpperCreditLimit(pendingAccount.getUpperCreditLimit());
				dto.setUpperCreditLimitFromProduct(pendingAccount.isUpperCreditLimitFromProduct());
				doSetBalanceLimit(account, dto, false, false);
			}
			
			// Remove the pending account
			remove(pendingAccount);
		}
		
		// Store the account on the cache
		InvocationContext invocationContext = InvocationContext.get();
		// Both caches are updated, so later lookups in the same invocation find the created
		// account instead of the pending one.
		persistedAccounts.put(type, account);
		invocationContext.setAttribute(new AccountLocator(user, type), account);
		
		// The initial credit is inserted after caching, so it acts on the account already
		// registered.
		if (insertInitialCredit) {
			insertInitialCredit(account);
		}
		
		return account;
	}
	
	private DBQuery<UserAccount> createAccountBalanceLimitsQuery(AccountBalanceLimitsOverviewQuery params, QUserAccount account) {
		List<UserAccountType> userAccountsAccess = getProducts().userManagement().getUserAccountsAccess();
		
		// Exit if there aren't any accounts that the logged user can see
		if (userAccountsAccess.isEmpty()) {
			// Callers must handle null, which means the logged user cannot see any user account
			// type.
			return null;
		}
		
		QAccountBalanceLimitLog accountBalanceLimit = QAccountBalanceLimitLog.accountBalanceLimitLog;
		QAccountBalanceLimitLog accountBalanceLimitLog2 = new QAccountBalanceLimitLog("l1");
		// The left join keeps accounts that have no balance limit log, with every log column null.
		// The sub-select limits the join to the entry with the newest modifiedAt for that account.
		// If two entries share that newest date, the account appears once for each of them.
		final DBQuery<UserAccount> query = selectFrom(account).leftJoin(accountBalanceLimit).on(

				// We only want to match the log with the newest date for each account
				accountBalanceLimit.account().eq(account._super).and(accountBalanceLimit.modifiedAt.eq(                                 // Start a sub-select
						new JPAQuery<Void>().from(accountBalanceLimitLog2)                                         // Get the maximum date
						.where(accountBalanceLimitLog2.account().eq(account._super))                              // For the same account
						.select(accountBalanceLimitLog2.modifiedAt.max()))));
		
		applyCommonFilters(query, params, account, userAccountsAccess);
		
		// Changed by - there must be a matching log entry
		User changedBy = conversionHandler.convert(User.class, params.getChangedBy());
		if (changedBy != null) {
			QAccountBalanceLimitLog log = new QAccountBalanceLimitLog("accountBalanceLimitLog3");
			BooleanExpression byChanged = log.by().eq(changedBy);
			// Also check for entries performed by operators
			if (changedBy.isBroker()) {
				// When the user is a broker, entries made by that broker's operators also count,
				// matched by operatorUserId.
				byChanged = byChanged.or(log.by().operatorUserId.eq(changedBy.getId()));
			}
			query.where(subQuery(log).where(account.accountBalanceLimitLog.contains(log), byChanged).exists());
		}
		
		Boolean notLimitUserDefined = params.getPersonalizedNegativeLimit();
		if (notLimitUserDefined != null) {
			if (notLimitUserDefined) {
				query.where(accountBalanceLimit.creditLimitFromProduct.isFalse());
			} else {
				// A null flag means the account has no log entry, so it is counted as using the
				// product limit.
				query.where(accountBalanceLimit.creditLimitFromProduct.isTrue().or(accountBalanceLimit.creditLimitFromProduct.isNull()));
			}
			
			DecimalRangeDTO negativeLimitRange = params.getNegativeLimitRange();
			if (QueryHelper.useParameter(negativeLimitRange)) {
				BigDecimal min = negativeLimitRange.getMin();
				BigDecimal max = negativeLimitRange.getMax();
				// A range given in negative numbers is flipped into positive values. For example,
				// min -100 and max -20 become min 20 and max 100. With min -50 and no max, the
				// result is no min and a max of 50.
				if (BigDecimalHelper.isNegative(min)) {
					BigDecimal temp = min;
					min = max == null ? null : max.abs();
					max = temp == null ? null : temp.abs();
				}
				DecimalRange range = new DecimalRange(min, max);
				query.where(accountBalanceLimit.creditLimit.range(range));
			}
		}
		
		Boolean notUpperLimitUserDefined = params.getPersonalizedPositiveLimit();
		if (notUpperLimitUserDefined != null) {
			if (notUpperLimitUserDefined) {
				query.where(accountBalanceLimit.upperCreditLimitFromProduct.isFalse());
			} else {
				query.where(accountBalanceLimit.upperCreditLimitFromProduct.isTrue().or(accountBalanceLimit.upperCreditLimitFromProduct.isNull()));
			}
			
			DecimalRangeDTO positiveLimitRange = params.getPositiveLimitRange();
			if (QueryHelper.useParameter(positiveLimitRange)) {
				DecimalRange range = conversionHandler.convert(DecimalRange.class, positiveLimitRange);
				// With no upper bound, accounts with no upper credit limit (null) also match.
				if (range.getMax() == null) {
					query.where(
							accountBalanceLimit.upperCreditLimit.isNull().or(accountBalanceLimit.upperCreditLimit.range(range)));
				} else {
					query.where(accountBalanceLimit.upperCreditLimit.range(range));
				}
			}
		}
		
		return query;
	}
	
	
}
