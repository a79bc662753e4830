package org.alnovel.impl.banking;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.NumberExpression;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountBalanceLimitLog;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AmountReservation;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.InitialCreditTransfer;
import org.alnovel.entities.banking.QAccountBalanceLimitLog;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QProductTransferStatusFlow;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.AccountStatusUpdateParams;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountBalanceLimitDTO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountLimitsOverviewData;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitDTO;
import org.alnovel.model.banking.accounts.ChangeAccountLimitsConfirmationField;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.products.AccountProfileVisibility;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements
        AccountServiceLocal {

    private static QTransfer t = QTransfer.transfer;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Autowired
    private TransferServiceLocal transferService;

    @Autowired
    private AlertServiceLocal alertService;

    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    @Autowired
    private UserSearchHandler userSearchHandler;

    @Autowired
    private AccountFeeServiceLocal accountFeeService;

    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;

    @Autowired
    private TransferStatusFlowServiceLocal transferStatusFlowService;

    @Autowired
    private PasswordHandler passwordHandler;

    @Autowired
    private ExportFormatServiceLocal exportFormatService;

    @Autowired
    private TransferQueryHandler transferQueryHandler;

    @Autowired
    private ApplicationHandler applicationHandler;

    /**
     * Validate, set and log the account credit limit
     */
    private void doSetBalanceLimit(final UserAccount account, final AccountBalanceLimitDTO dto, boolean requiresAuthorization, boolean checkNotification) {
        //:: Read the DTO
        final Validator v = new Validator();
        final boolean clearCreditLimit = dto.isCreditLimitFromProduct();
        final BigDecimal newCreditLimit = clearCreditLimit ? null
                : dto.getCreditLimit();
        final boolean clearUpperCreditLimit = dto.isUpperCreditLimitFromProduct();
        final BigDecimal newUpperCreditLimit = clearUpperCreditLimit ? null
                : dto.getUpperCreditLimit();

        // :: Credit Limit Option
        final User user = account.getUser();
        final UserAccountType accountType = account.getType();
        final MemberProductAccessor productAccessor = productsHandler
                .getAccessor(user).member(accountType);
        if (!clearCreditLimit) {
            org.alnovel.impl.utils.validation.Property property = v.property(
                    AccountBalanceLimitDTO.CREDIT_LIMIT,
                    BankingKeys.Accounts.CREDIT_LIMIT);
            property.required();
            final BigDecimal userAccountTypeLimit = productAccessor.getIndividualCreditLimit();
            if (newCreditLimit != null && userAccountTypeLimit != null) {
                // A zero individual limit from the product means the account may not go negative,
                // so any nonzero requested limit is refused.
                if (BigDecimalHelper.isZero(userAccountTypeLimit) && !BigDecimalHelper.isZero(dto.getCreditLimit())) {
                    property.invalid(BankingKeys.AccountTypes.CREDIT_LIMIT_OPTION_CANNOT_GO_NEGATIVE);
                } else {
                    // Sign is ignored on both sides. With a product limit of 100, a requested 150
                    // or -150 is rejected and the message shows -100 as the bound.
                    if (BigDecimalHelper.compareTo(newCreditLimit.abs(), userAccountTypeLimit.abs()) == 1) {
                        property.invalid(ValidationErrors.lessEquals(userAccountTypeLimit.abs().negate()));
                    }
                }
            }
        }
        if (newUpperCreditLimit != null) {
            v.property(AccountBalanceLimitDTO.UPPER_CREDIT_LIMIT,
                    BankingKeys.Accounts.UPPER_CREDIT_LIMIT).positiveOrZero(
                    account);
        }

        // :: Validate
        validate(v, dto, "accountBalanceLimit");

        // Stored as an absolute value, so -50 and 50 both store 50. It is null only when the limit
        // comes from the product.
        final BigDecimal absoluteLimit = newCreditLimit != null?  newCreditLimit.abs() : null;

        // Check the password
        if (requiresAuthorization) {
            // The account fields below are only set after this check returns, and validation has
            // already run.
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(
                    dto.getConfirmationPassword(),
                    ChangeAccountLimitsConfirmationField.confirmation(account.toVORef()));
        }
        // Log in the database
        account.setCreditLimit(absoluteLimit);
        account.setUpperCreditLimit(newUpperCreditLimit);
        account.setUpperCreditLimitFromProduct(clearUpperCreditLimit);
        AccountBalanceLimitLog log = new AccountBalanceLimitLog();
        log.setAccount(account);
        log.setBy(getLoggedBasicUser());
        log.setCreditLimitFromProduct(clearCreditLimit);
        log.setCreditLimit(BigDecimalHelper.positive(absoluteLimit));
        log.setUpperCreditLimitFromProduct(clearUpperCreditLimit);
        log.setUpperCreditLimit(newUpperCreditLimit);
        log.setModifiedAt(new Date(System.currentTimeMillis()));
        log.setDescription(dto.getDescription());
        persist(log);

        if (checkNotification) {
            BigDecimal lower = absoluteLimit;
            BigDecimal upper = newUpperCreditLimit;
            // If the product limit is used, we should resend the product limit
            if (clearCreditLimit || clearUpperCreditLimit) {
                if (clearCreditLimit) {
                    // A product with no default credit limit is notified as zero. The upper
                    // default may stay null.
                    lower = BigDecimalHelper.zeroWhenNull(productAccessor.getDefaultCreditLimit());
                }
                if (clearUpperCreditLimit) {
                    upper = productAccessor.getDefaultUpperCreditLimit();
                }
            }
            // The stored limit is positive but is sent negated. A limit of 50 is notified as -50.
            // When the limit is not from the product, lower cannot be null here because the
            // property was validated as required.
            final CurrencyAmount credit = new CurrencyAmount(
                    account.getCurrency(), lower.negate());
            final CurrencyAmount uppercredit = new CurrencyAmount(
                    account.getCurrency(), upper);
            notificationHandler.user(user).account()
                    .limitChange(account, credit, uppercredit, accountType);
            sendStatusPushNotification(account);
        }
    }

    private void doUpdateBalances(Collection<AccountStatusUpdateParams> params) {
        // The search index is touched only when at least one account is a user account and an
        // index is configured.
        boolean updateSearchIndex = false;
        for (AccountStatusUpdateParams p : params) {
            if (p.getAccount() instanceof UserAccount) {
                updateSearchIndex = true;
                break;
            }
        }
        if (userSearchHandler.indexName() == null) {
            updateSearchIndex = false;
        }
        // Balances are updated natively whether or not the index is refreshed.
        List<AccountStatusUpdateResult> results = nativeQueryHandler.updateAccountStatuses(params);
        if (updateSearchIndex) {
            Map<UserAccount, AccountStatusUpdateResult> map = new HashMap<UserAccount, AccountStatusUpdateResult>();
            for (AccountStatusUpdateResult result : results) {
                // Each result is reloaded by id, and system accounts are left out of the index
                // map.
                Account account = rawEntityManagerHandler.find(Account.class, result.getAccountId());
                if (account instanceof UserAccount) {
                    map.put((UserAccount) account, result);
                }
            }
            if (!map.isEmpty()) {
                userSearchHandler.updateBalances(map);
            }
        }
    }

    private <E extends SimpleEntity, VO extends EntityVO> Pair<E, VO> entityAndVO(Class<E> entityType, Class<VO> voType, Long id) {
        E entity;
        try {
            // An entity that cannot be found becomes null instead of failing. The VO is converted
            // from that null.
            entity = rawEntityManagerHandler.find(entityType, id);
        } catch (EntityNotFoundException e) {
            entity = null;
        }
        VO vo = (VO) conversionHandler.convert(voType, entity);
        return Pair.create(entity, vo);
    }

    private void fill(AmountReservation reservation, Account account, BigDecimal amount) throws InsufficientBalanceException {
        // Applies the credit limit by default.
        fill(reservation, account, amount, false);
    }

    /**
     * Handles the reservation or dereservation of balance on an account
     */
    private void fill(AmountReservation reservation, Account account, BigDecimal amount, boolean dontApplyCreditLimit) throws InsufficientBalanceException {
        // A transient account is swapped for the stored account of the same owner and type before
        // anything is recorded against it.
        if (account.isTransient()) {
            account = require(account.getOwner(), account.getType());
        }
        // Rounding happens before the zero check, so an amount that rounds to zero at the currency
        // precision is rejected too.
        amount = BigDecimalHelper.round(amount, account.getCurrency().getPrecision());
        if (BigDecimalHelper.isZero(amount)) {
            throw new IllegalActionException("Cannot reserve / dereserve an amount of zero");
        }
        // Availability is checked before the reservation or status changes. A negative amount
        // releases a reservation.
        NativeAccountStatus status = doCheckAvailableBalance(account, amount, dontApplyCreditLimit);
        reservation.setAccount(account);
        reservation.setAmount(amount);
        reservation.setDate(DateHelper.now());
        // A null reserved total counts as zero. For example, reserved 30 plus an amount of -10
        // leaves 20.
        status.setReserved(BigDecimalHelper.zeroWhenNull(status.getReserved()).add(amount));
        updateStatus(account, status.getBalance(), status.getReserved(), status.getDirtyTransferIds());
        sendStatusPushNotification(account);
    }

    private Collection<TransferFilter> filterTransferFiltersForAccount(Account account, List<TransferFilter> list) {
        // A null or empty list gives an empty list that cannot be changed.
        if (CollectionHelper.isEmpty(list)) {
            return Collections.emptyList();
        } else {
            List<TransferFilter> filters = new ArrayList<TransferFilter>();
            // Filters keep their order, and only those for this account's type are kept.
            for (TransferFilter filter : list) {
                if (account.getType().equals(filter.getAccountType())) {
                    filters.add(filter);
                }
            }
            return filters;
        }
    }

    private AccountLimitsOverviewData getAccountLimitsOverviewData(ExportFormatContext exportFormatContext) {
        AccountLimitsOverviewData data = new AccountLimitsOverviewData();
        List types = getSessionData().getProducts().userManagement().getUserAccountsAccess();
        data.setUserAccountTypes(conversionHandler.convertList(AccountTypeWithCurrencyVO.class, types));

        // Only administrators get managed groups. Everyone else gets an empty list.
        if (getLoggedUser().isAdmin()) {
            data.setManagedGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        } else {
            data.setManagedGroups(Collections.emptyList());
        }
        List formats = exportFormatService.listByContext(exportFormatContext);
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, formats));
        return data;
    }

    private AmountSummaryVO getAmountSummary(final AccountHistoryQuery query, final Account account) {
        NumberExpression<Long> totalTransfers = t.count();
        // Absolute values are summed, so debits and credits both add to the total.
        NumberExpression<BigDecimal> totalAmount = t.amount.abs().sum();
        DBQuery dbQuery = transferQueryHandler.build((BuildTransQueryParams) new BuildTransferQueryParams(account, query));
        // Ordering is dropped because the query only returns aggregates.
        dbQuery.getMetadata().clearOrderBy();
        Tuple tuple = dbQuery.singleResult(totalTransfers, totalAmount);
        int count = tuple.get(totalTransfers).intValue();
        // The sum is null when no transfer matches.
        BigDecimal amount = BigDecimalHelper.zeroWhenNull(tuple.get(totalAmount));
        Currency currency = account.getCurrency();
        // The average is the total divided by the count, rounded to the currency precision. For
        // example, 100.00 over 3 transfers gives 33.33. A count of zero yields zero instead of
        // dividing by zero.
        return ModelHelper.amountSummary(amount,
                BigDecimalHelper.round(count == 0 ? BigDecimal.ZERO : amount.divide(new BigDecimal(count), BigDecimalHelper.MATH_CONTEXT), currency.getPrecision()),
                count,
                (CurrencyVO) conversionHandler.convert(CurrencyVO.class, currency));
    }

    /**
     * Either return the balance limit log before the given time, or return a new one initialized with that logs account
     */
    private AccountBalanceLimitLog getBalanceLimitLog(SystemAccount account, Date time) {
        // A null time never queries and always produces a fresh log.
        AccountBalanceLimitLog result = time == null ? null : getLastBalanceLimitLog(account, time);
        if (result == null) {
            result = new AccountBalanceLimitLog();
            result.setAccount(account);
            // Limits are copied only for limited account types. Otherwise the new log keeps null
            // limits.
            if (account.getType().getLimitType() == AccountTypeLimitType.LIMITED) {
                result.setCreditLimit(BigDecimalHelper.zeroWhenNull(account.getCreditLimit()));
                result.setUpperCreditLimit(account.getUpperCreditLimit());
            }
        } else if (result.isPersistent()) {
            // Detached so changes the caller makes to the returned log are not written back.
            detach(result);
        }
        return result;
    }

    private BigDecimal getCurrentReservedAmountByAccountFees(Account account) {
        // A transient account has nothing reserved. Only user accounts can have fee reservations.
        if (account.isTransient()) {
            return BigDecimal.ZERO;
        }
        if (account instanceof UserAccount) {
            UserAccount userAccount = (UserAccount) account;
            List<AccountFee> fee = accountFeeService.listScheduledFeesReservingAmount(userAccount);

            // At most one scheduled fee may reserve an amount on an account. More than one is
            // reported as a validation error.
            if (fee.size() > 1) {
                throw new ValidationException(message(BankingKeys.AccountFees.ERROR_MULTIPLE_FEES_RESERVING_AMOUNT, fee));
            }

            AccountFee scheduledFeeReservingAmount = CollectionHelper.first(fee);
            if (scheduledFeeReservingAmount != null) {
                BigDecimal calculateReservedAmount = accountFeeLogService.calculateReservedAmount(scheduledFeeReservingAmount, userAccount);
                // A reserved amount that is zero, negative or null counts as zero.
                if (BigDecimalHelper.isPositive(calculateReservedAmount)) {
                    return calculateReservedAmount;
                }
            }
        }
        return BigDecimal.ZERO;
    }

    private List<TransactionCustomField> getFieldsForList(Account account) {
        SessionData sessionData = getSessionData();
        AccountType accountType = account.getType();
        Collection<TransactionCustomField> forProduct = sessionData.getProducts().product().getVisibleTransactionFields();
        List<TransactionCustomField> result = new ArrayList<TransactionCustomField>(forProduct);
        // The product's visible fields are kept in their own order, limited to those the account
        // type lists.
        result.retainAll(accountType.getCustomFieldsForList());
        return result;
    }

    private AccountBalanceLimitLog getLastBalanceLimitLog(final Account account, final Date time) {
        // A transient account has no stored logs.
        if (account.isTransient()) {
            return null;
        }
        QAccountBalanceLimitLog aLL = QAccountBalanceLimitLog.accountBalanceLimitLog;
        // With a null time this returns the latest log overall. Otherwise it returns the latest
        // one modified at or before the time.
        return CollectionHelper.first(
                from(aLL).where(aLL.account().eq(account), time == null? aLL.id.isNotNull() : aLL.modifiedAt.loe(time))
                        .orderBy(aLL.modifiedAt.desc()).limit(1).list(aLL)
        );
    }

    private <A extends Account> Map<AccountProfileVisibility, List<A>> getProfileAccounts(User user) {
        ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        List allTypes = productsAccessor.member().getUserAccounts();

        if (CollectionHelper.isEmpty(allTypes)) {
            // Null, not an empty map, when the user has no account types.
            return null;
        }

        // A null user means the logged user.
        User loggedUser = user == null ? getLoggedUser() : conversionHandler.convert(User.class, user);
        QUserAccount account = QUserAccount.userAccount;
        List<UserAccount> accounts = from(account)
                .where(
                        account.user().eq(loggedUser),
                        account.type().in(allTypes)
                ).orderBy(account.type().name.asc())
                .list(account);

        Map<AccountProfileVisibility, List<A>> result = new HashMap<AccountProfileVisibility, List<A>>();
        for (final UserAccount acc : accounts) {
            UserAccountType accountType = acc.getType();
            MemberProductAccessor accessor = productsAccessor.member(accountType);
            AccountProfileVisibility visibility = accessor.getShowAccountInProfile();
            // Accounts are grouped by their profile visibility. Each list keeps the order by
            // account type name.
            List<A> list = result.get(visibility);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add((A) acc);
            result.put(visibility, list);
        }
        return result;
    }

    /**
     * Returns the transfer status flows to a given account
     *
     * @param account          The account which field should be retrieved
     * @param returnOnlyEditable True if it should be returned only the editable flows
     * @return The transfer status flows from the product of the given account, visible or editable
     */
    private List<TransferStatusFlow> getTransferStatusFlows(Account account, boolean returnOnlyEditable) {
        SessionData sessionData = getSessionData();
        ProductsAccessor products = sessionData.getProducts();
        BooleanPropertiesHolder props;
        // Without an account, the logged user's own product flows are used. Another user's account
        // uses the user management flows, and system accounts use the admin flows.
        if (account == null) {
            props = products.product().getTransferStatusFlows();
        } else if (account instanceof UserAccount) {
            if (((UserAccount) account).getUser().equals(sessionData.getLoggedUser())) {
                props = products.member().getTransferStatusFlows();
            } else {
                props = products.userManagement().getTransferStatusFlows();
            }
        } else if (account instanceof SystemAccount) {
            props = products.admin().getTransferStatusFlows();
        } else {
            throw new IllegalStateException("Unhandled account: " + account);
        }
        QProductTransferStatusFlow pf = QProductTransferStatusFlow.productTransferStatusFlow;
        Set<TransferStatusFlow> set = props.keysSet(returnOnlyEditable ? pf.editable : pf.visible);

        // Filter only the ones to the same account type
        if (account != null) {
            // Only flows of the account's own type are kept.
            set.retainAll(transferStatusFlowService.listByAccountType(account.getType()));
        }
        return CollectionHelper.sort(set);
    }

    private boolean ignoreBalanceLimitsSave(AccountBalanceLimitDTO dto, UserAccount account) {
        // Ignore save when all information is empty and unchanged
        if ((StringHelper.isBlank(dto.getDescription())
                && dto.isCreditLimitFromProduct() == account.isCreditLimitFromProduct()
                && dto.isUpperCreditLimitFromProduct() == account.isUpperCreditLimitFromProduct()
                && BigDecimalHelper.areEqualsOrBothNull(dto.getCreditLimit(), account.getCreditLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getUpperCreditLimit(), account.getUpperCreditLimit()))) {
            return true;
        } else {
            return false;
        }
    }

    private boolean ignorePaymentAmountLimitsSave(AccountPaymentAmountLimitDTO dto, UserAccount account) {
        // Ignore save when all information is empty and unchanged
        if ((StringHelper.isBlank(dto.getDescription())
                && dto.isMaxLimitFromProduct() == account.isPaymentAmountLimitFromProduct()
                && dto.isMaxPerDayLimitFromProduct() == account.isPaymentAmountPerDayLimitFromProduct()
                && dto.isMaxPerWeekLimitFromProduct() == account.isPaymentAmountPerWeekLimitFromProduct()
                && dto.isMaxPerMonthLimitFromProduct() == account.isPaymentAmountPerMonthLimitFromProduct()
                && dto.isMaxPerYearLimitFromProduct() == account.isPaymentAmountPerYearLimitFromProduct()
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxLimit(), account.getPaymentAmountLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerDayLimit(), account.getPaymentAmountPerDayLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerWeekLimit(), account.getPaymentAmountPerWeekLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerMonthLimit(), account.getPaymentAmountPerMonthLimit())
                && BigDecimalHelper.areEqualsOrBothNull(dto.getMaxPerYearLimit(), account.getPaymentAmountPerYearLimit()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks and inserts the initial credit if due
     */
    private InitialCreditTransfer insertInitialCredit(UserAccount account) {
        UserAccountType accountType = account.getType();
        User user = account.getUser();
        ProductsAccessor accessor = productsHandler.getAccessor(user);
        BigDecimal amount;
        GeneratedTransferType transferType = null;

        // Find the product with the greatest possible initial amount
        amount = BigDecimal.ZERO;
        for (Product product : accessor.getProducts()) {
            if (product instanceof MemberProduct) {
                BigDecimal currentAmount = ((MemberProduct) product).getInitialCredit();
                // The largest initial credit wins, but only among products whose credit type can
                // be transferred to this account type. On a tie the first product found is kept.
                if (currentAmount != null && BigDecimalHelper.compareTo(currentAmount, amount) > 0 && accountType.getToTransferTypes().contains(((MemberProduct) product).getInitialCreditType())) {
                    amount = currentAmount;
                    transferType = ((MemberProduct) product).getInitialCreditType();
                }
            }
        }

        // No product gives a positive credit, so no transfer is made.
        if (!BigDecimalHelper.isPositive(amount)) {
            // No amount...
            return null;
        }

        if (transferType == null) {
            // No transfer type...
            return null;
        }

        try {
            InitialCreditTransfer transfer = transferService.insertInitialCreditTransfer(account, transferType, amount);
            return transfer;
        } catch (TransferException e) {
            // A failed transfer does not propagate. The user gets an alert and null is returned.
            alertService.create(user, UserAlertType.INSUFFICIENT_BALANCE_FOR_INITIAL_CREDIT, account.getType().getName(), new CurrencyAmount(accountType.getCurrency(), amount), transferType.getName());
        }
        return null;
    }

    /**
     * @param date The date to be checked
     * @return true if the date is before the archiving date stored in the related application
     */
    private boolean isOutRetentionWindow(Date date) {
        // A null date and an application without an archiving date both count as inside the
        // window. A date equal to the archiving date is also inside.
        if (date == null) {
            return false;
        }
        Date archivingDate = applicationHandler.getApplication().getArchivingDate();
        return archivingDate != null && date.before(archivingDate);
    }
}
