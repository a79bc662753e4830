/*
 * Adds balance filters to the user query parameters inherited from AbstractUserQuery: an account
 * type, a decimal balance range, an integer yellow balance range, a date period for negativeSince
 * and a sort order from UserWithBalanceOrderBy. UserWithBalanceSearchData carries an instance of
 * this type in its query field. Every field here is an object, so each is null until set, and the
 * getters and setters neither validate nor copy them.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeWithDefaultYellowBalanceRangeVO;
import org.alnovel.model.users.users.AbstractUserQuery;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Query parameters for user with balance.
 */
public class UserWithBalanceQuery extends AbstractUserQuery {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Typed as an integer range, while balanceRange below uses decimals.
     */
    public static final Property<IntegerRangeDTO, UserWithBalanceQuery> YELLOW_BALANCE_RANGE = new Property<>(UserWithBalanceQuery.class, "yellowBalanceRange", IntegerRangeDTO.class);
    /**
     * Account type of the variant that carries a default yellow balance range; null until set.
     */
    public static final Property<AccountTypeWithDefaultYellowBalanceRangeVO, UserWithBalanceQuery> ACCOUNT_TYPE = new Property<>(UserWithBalanceQuery.class, "accountType", AccountTypeWithDefaultYellowBalanceRangeVO.class);
    public static final Property<DecimalRangeDTO, UserWithBalanceQuery> BALANCE_RANGE = new Property<>(UserWithBalanceQuery.class, "balanceRange", DecimalRangeDTO.class);
    /**
     * A date period rather than a single time, unlike the negativeSince value on
     * UserWithBalanceVO.
     */
    public static final Property<DatePeriodDTO, UserWithBalanceQuery> NEGATIVE_SINCE = new Property<>(UserWithBalanceQuery.class, "negativeSince", DatePeriodDTO.class);
    /**
     * Order values are the four constants of UserWithBalanceOrderBy: alphabetical or by balance,
     * each ascending or descending; null means no order was chosen on this query.
     */
    public static final Property<UserWithBalanceOrderBy, UserWithBalanceQuery> ORDER_BY = new Property<>(UserWithBalanceQuery.class, "orderBy", UserWithBalanceOrderBy.class);

    private IntegerRangeDTO yellowBalanceRange;
    private AccountTypeWithDefaultYellowBalanceRangeVO accountType;
    /**
     * Range objects are kept by reference, so changing one after setting it also changes what this
     * query returns.
     */
    private DecimalRangeDTO balanceRange;
    private DatePeriodDTO negativeSince;
    private UserWithBalanceOrderBy orderBy;

    public AccountTypeWithDefaultYellowBalanceRangeVO getAccountType() {
        return accountType;
    }

    public DecimalRangeDTO getBalanceRange() {
        return balanceRange;
    }

    public DatePeriodDTO getNegativeSince() {
        return negativeSince;
    }

    public UserWithBalanceOrderBy getOrderBy() {
        return orderBy;
    }

    public IntegerRangeDTO getYellowBalanceRange() {
        return yellowBalanceRange;
    }

    public void setAccountType(final AccountTypeWithDefaultYellowBalanceRangeVO accountType) {
        this.accountType = accountType;
    }

    public void setBalanceRange(final DecimalRangeDTO balanceRange) {
        this.balanceRange = balanceRange;
    }

    public void setNegativeSince(final DatePeriodDTO negativeSince) {
        this.negativeSince = negativeSince;
    }

    public void setOrderBy(final UserWithBalanceOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setYellowBalanceRange(final IntegerRangeDTO yellowBalanceRange) {
        this.yellowBalanceRange = yellowBalanceRange;
    }
}
