/*
 * Builds a native SQL query that lists users with the balance of one account type, and also
 * computes summary overviews of those balances. initializeQuery resolves the account type and
 * currency through the lazy initialize step. It left-joins the accounts and pending accounts of
 * that type, applies the status, product, balance and negative-since filters, and stores the
 * balance and aggregate expressions in shared fields. doGetProjection applies the ordering and
 * returns the inner projection, which reads those same fields to fill each UserWithBalanceVO.
 * getOverview either adds up per-level summaries, when both yellow-range bounds are set, or runs
 * one aggregate query over all matching users.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.sql.SQLQuery;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.utils.queryextensions.CustomOperator;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.sql.postgresql.querytypes.SAccounts;
import org.alnovel.impl.sql.postgresql.querytypes.SPendingUserAccounts;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.banking.accounts.BalanceLevel;
import org.alnovel.model.banking.accounts.UserWithBalanceOrderBy;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;

public class UsersWithBalancesNativeQuery extends AbstractUserNativeQuery<UserWithBalanceQuery, UserWithBalanceVO> {

    public UsersWithBalancesNativeQuery(final UserWithBalanceQuery params) {
        super(UserWithBalanceVO.class, params);
    }

    /**
     * Per-row balance, computed by the ACCOUNT_BALANCE1 custom operator over the joined account
     * id. It stays null until initializeQuery runs, and it is reused by the filters, the ordering,
     * the level CASE and the sum, count and avg aggregates.
     */
    private NumberExpression<BigDecimal> balance;
    private StringExpression accountNumber;
    private StringExpression pendingAccountNumber;
    private DateTimeExpression<Date> negativeSince;
    private Expression<BigDecimal> sum;
    private Expression<Long> count;
    private Expression<Double> avg;

    /**
     * Filled once by initialize; a non-null accountType is the marker that initialization has
     * already happened.
     */
    private UserAccountType accountType;
    private CurrencyVO currency;
    private int decimalDigits;
    /**
     * Bounds of the yellow balance range. The range overview and the per-row level are only
     * computed when both are non-null.
     */
    private Integer rangeMin;
    private Integer rangeMax;
    private List<MemberProduct> productsWithAccountType;

    public UsersWithBalancesOverview getOverview() {
        final UsersWithBalancesOverview overview = new UsersWithBalancesOverview();

        params.setAddressResult(UserAddressResult.NO_ADDRESSES);

        initialize();
        AmountSummaryVO generalOverview;
        // With both bounds set, the totals come from the LOW, MEDIUM and HIGH rows rather than a
        // separate query. For example, sums 100, 200 and 0 with counts 1, 3 and 0 give a sum of
        // 300 and a count of 4.
        if (rangeMin != null && rangeMax != null) {
            // Create the overview data
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            final Map<BalanceLevel, AmountSummaryVO> summaryByRange = getRangeSummary();
            overview.setOverviewByRange(summaryByRange);
            for (final AmountSummaryVO summary : summaryByRange.values()) {
                sum = sum.add(summary.getSum());
                count += summary.getCount();
            }
            // Calculate the average
            BigDecimal avg = BigDecimal.ZERO;
            // Avoids dividing by zero when no user matched. Otherwise, a sum of 300 over a count
            // of 4 gives 75, which is then rounded to the currency's decimal digits.
            if (count != 0) {
                avg = sum.divide(new BigDecimal(count), BigDecimalHelper.MATH_CONTEXT);
            }
            avg = BigDecimalHelper.round(avg, decimalDigits);
            generalOverview = ModelHelper.amountSummary(sum, avg, count, currency);
        } else {
            generalOverview = getGeneralSummary();
        }
        overview.setGeneralOverview(generalOverview);
        return overview;
    }

    @Override
    protected Expression<UserWithBalanceVO> doGetProjection(final Integer limit) {
        // Ordering is added here because it needs the balance expression, which only exists once
        // initializeQuery has run.
        applyOrderBy();
        return new UserWithBalanceProjection();
    }

    @Override
    protected boolean handlesAccountJoin() {
        // Returns true because initializeQuery performs its own joins on the accounts and pending
        // accounts tables.
        return true;
    }

    @Override
    protected List<Expression<?>> initializeQuery() {
        final List<Expression<?>> expressions = super.initializeQuery();
        initialize();
        final SQLQuery query = getQuery();

        if (QueryHelper.useParameter(params.getUserStatus())) {
            query.where(u.status.in(params.getUserStatus()));
        }
        // Left joins keep users with no account of this type; for them the account number and
        // negative-since columns are null.
        acct = SAccounts.accounts;
        pacct = SPendingUserAccounts.pendingUserAccounts;
        query.leftJoin(acct).on(acct.userId.eq(u.id).and(acct.accountTypeId.eq(accountType.getId())));
        query.leftJoin(pacct).on(pacct.userId.eq(u.id).and(pacct.accountTypeId.eq(accountType.getId())));

        // Filter by products
        query.where(apply(productService.productQuery(productsWithAccountType), u));

        // Initialize balance expression;
        balance = Expressions.numberOperation(BigDecimal.class, CustomOperator.ACCOUNT_BALANCE1, acct.id);

        // The expressions for summary
        sum = balance.sum().coalesce(BigDecimal.ZERO);
        count = balance.count();
        avg = balance.avg().coalesce(0D);

        // The expression for negative since
        this.negativeSince = acct.negativeSince;

        // The expression for account number
        accountNumber = acct.number;

        // Pending account code
        pendingAccountNumber = pacct.number;

        // Balance filters
        final BigDecimal minBalance = params.getBalanceRange() == null ? null : params.getBalanceRange().getMin();
        final BigDecimal maxBalance = params.getBalanceRange() == null ? null : params.getBalanceRange().getMax();
        // The bounds are optional and compare the computed balance, so each one applied adds its
        // own WHERE condition.
        if (minBalance != null) {
            query.where(balance.goe(minBalance));
        }
        if (maxBalance != null) {
            query.where(balance.loe(maxBalance));
        }

        // Apply the negative since filter
        final DatePeriodDTO negativeSince = params.getNegativeSince();
        // The date filter is only applied when at least one end of the period is given.
        if (negativeSince != null && (negativeSince.getBegin() != null || negativeSince.getEnd() != null)) {
            filterByDatePeriod(query, negativeSince, acct.negativeSince);
        }
        return expressions;
    }

    @Override
    protected void resetQuery() {
        super.resetQuery();
        acct = null;
    }

    @Override
    protected List<ProfileField> resolveProfileFieldsInList(final SessionData sessionData) {
        // Only a Boolean TRUE attribute switches to the export field list; any other value uses
        // the normal list.
        if (Boolean.TRUE.equals(params.getAttribute("export"))) {
            return profileFieldHandler.getProfileFieldsForExport();
        } else {
            return super.resolveProfileFieldsInList(sessionData);
        }

    }

    @SuppressWarnings("incomplete-switch")
    private void applyOrderBy() {
        final SQLQuery query = getQuery();
        // With no order given, users are sorted by balance, highest first. Enum values not handled
        // in the switch get only the id ordering added below.
        final UserWithBalanceOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), UserWithBalanceOrderBy.BALANCE_DESC);
        switch (orderBy) {
            case BALANCE_DESC:
                query.orderBy(balance.desc());
                break;
            case BALANCE_ASC:
                query.orderBy(balance.asc());
                break;
            case ALPHABETICALLY_ASC:
            case ALPHABETICALLY_DESC:
                applyAlphabeticOrderBy(query, orderBy == UserWithBalanceOrderBy.ALPHABETICALLY_DESC);
                break;
        }
        // The user id is always appended as a final tiebreaker, so rows with equal sort keys keep
        // a stable order across pages.
        query.orderBy(u.id.asc());
    }

    /**
     * Returns the summary with the general balances
     */
    private AmountSummaryVO getGeneralSummary() {
        getQuery();
        // The aggregates return a single row, so the query is limited to offset 0 and one result.
        final Tuple tuple = doSingleResult(createJpaQuery(Projections.tuple(sum, count, avg), 0, 1));
        return getSummary(tuple);
    }

    /**
     * Obtains a list of summaries by range level
     */
    private Map<BalanceLevel, AmountSummaryVO> getRangeSummary() {
        // PostgreSQL reads the integer constant 1 in GROUP BY as the first selected column, which
        // is the range CASE built below. The result is one row per balance level.
        getQuery().groupBy(Expressions.template(Integer.class, "1"));
        // With rangeMin 0 and rangeMax 1000, a balance of -50 is LOW, 1500 is HIGH, and 0, 500 and
        // 1000 are all MEDIUM. A null balance matches neither comparison and falls into MEDIUM.
        final StringExpression rangeExpression = new CaseBuilder()
                .when(balance.lt(rangeMin)).then(BalanceLevel.LOW.name())
                .when(balance.gt(rangeMax)).then(BalanceLevel.HIGH.name())
                .otherwise(BalanceLevel.MEDIUM.name());
        final Map<BalanceLevel, AmountSummaryVO> summaryByRange = new EnumMap<>(BalanceLevel.class);
        // There can be at most one row per level, so the limit is the number of BalanceLevel
        // values.
        final List<Tuple> summaries = doList(createJpaQuery(Projections.tuple(rangeExpression, sum, count, avg), 0, BalanceLevel.values().length));
        summaries.forEach(tuple -> summaryByRange.put(BalanceLevel.valueOf(tuple.get(rangeExpression)), getSummary(tuple)));

        // Guarantee that all ranges will be filled
        for (final BalanceLevel balanceRange : BalanceLevel.values()) {
            if (!summaryByRange.containsKey(balanceRange)) {
                summaryByRange.put(balanceRange, ModelHelper.amountSummary(BigDecimal.ZERO, BigDecimal.ZERO, 0, currency));
            }
        }
        return summaryByRange;
    }

    /**
     * The sum and average are rounded to the currency precision. The average arrives as a Double
     * and is converted exactly to BigDecimal before rounding; the count is narrowed to int.
     */
    private AmountSummaryVO getSummary(final Tuple tuple) {
        return ModelHelper.amountSummary(
                BigDecimalHelper.round(tuple.get(sum), decimalDigits), //Sum
                BigDecimalHelper.round(new BigDecimal(tuple.get(avg)), decimalDigits), //Average
                tuple.get(count).intValue(), currency);
    }

    /**
     * Does that internal parameters initializations
     */
    private void initialize() {
        // Called from both getOverview and initializeQuery; this guard makes the second call a
        // no-op.
        if (accountType != null) {
            return;
        }
        accountType = conversionHandler.convert(UserAccountType.class, params.getAccountType());
        currency = conversionHandler.convert(CurrencyVO.class, accountType.getCurrency());
        // The rounding precision follows the account type's currency.
        decimalDigits = accountType.getCurrency().getPrecision();
        final IntegerRangeDTO range = params.getYellowBalanceRange();
        rangeMin = range == null ? null : range.getMin();
        rangeMax = range == null ? null : range.getMax();

        // Obtain the products filtered by the account type
        productsWithAccountType = productService.listByAccount(accountType);
    }

    protected class UserWithBalanceProjection extends AbstractUserProjection {

        private static final long serialVersionUID = 1L;

        public UserWithBalanceProjection() {
            // Created by doGetProjection after initializeQuery has set these fields. The has
            // checks skip the account numbers when the base projection already contains them.
            add(balance);
            add(negativeSince);
            if (!this.has(accountNumber)) {
                add(accountNumber);
            }
            if (!this.has(pendingAccountNumber)) {
                add(pendingAccountNumber);
            }
        }

        @Override
        protected UserWithBalanceVO instantiate() {
            final UserWithBalanceVO vo = super.instantiate();

            final ConfigurationAccessor configuration = getSessionData().getConfiguration();
            // The mask is null when no account number configuration exists.
            final String mask = configuration.getAccountNumberConfiguration() == null ? null : configuration.getAccountNumberConfiguration().getMask();
            final BigDecimal amount = BigDecimalHelper.round(get(balance), decimalDigits);

            // Fill the account number, falling back to the pending account number
            if (vo.getAccountNumber() == null) {
                // The number is only filled when the base projection left it empty. The account
                // number is preferred, falling back to the pending account number when the user
                // has no account yet.
                vo.setAccountNumber(MaskHelper.applyMask(mask, ObjectHelper.defaultValue(get(accountNumber), get(pendingAccountNumber))));
            }
            vo.setBalance(amount);
            vo.setNegativeSince(conversionHandler.toDateTime(get(negativeSince)));

            // The level stays null unless there is a balance and both range bounds are set.
            BalanceLevel level = null;
            // The comparison uses intValue, which drops the fraction. With rangeMax 100, a balance
            // of 100.50 becomes 100, which is not greater than 100, so it is classed as MEDIUM.
            final int amountInt = amount == null ? 0 : amount.intValue();
            if (amount != null && rangeMin != null && rangeMax != null) {
                if (amountInt < rangeMin) {
                    level = BalanceLevel.LOW;
                } else {
                    if (amountInt > rangeMax) {
                        level = BalanceLevel.HIGH;
                    } else {
                        level = BalanceLevel.MEDIUM;
                    }
                }
            }
            vo.setBalanceLevel(level);

            return vo;
        }
    }
}
