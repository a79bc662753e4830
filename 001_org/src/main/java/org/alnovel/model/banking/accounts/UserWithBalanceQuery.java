package org.alnovel.model.banking.accounts;

import java.util.EnumSet;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeWithDefaultYellowBalanceRangeVO;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.users.users.BasicProfileFieldValueForSearchDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Query parameters for user with balance.
 */
public class UserWithBalanceQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeWithDefaultYellowBalanceRangeVO, UserWithBalanceQuery> ACCOUNT_TYPE = new Property<>(UserWithBalanceQuery.class, "accountType", AccountTypeWithDefaultYellowBalanceRangeVO.class);
    public static final Property<UserAddressResult, UserWithBalanceQuery> ADDRESS_RESULT = new Property<>(UserWithBalanceQuery.class, "addressResult", UserAddressResult.class);
    public static final Property<IntegerRangeDTO, UserWithBalanceQuery> BALANCE_RANGE = new Property<>(UserWithBalanceQuery.class, "balanceRange", IntegerRangeDTO.class);
    public static final Property<DatePeriodDTO, UserWithBalanceQuery> NEGATIVE_SINCE = new Property<>(UserWithBalanceQuery.class, "negativeSince", DatePeriodDTO.class);
    public static final Property<UserWithBalanceOrderBy, UserWithBalanceQuery> ORDER_BY = new Property<>(UserWithBalanceQuery.class, "orderBy", UserWithBalanceOrderBy.class);
    public static final Property<EnumSet<UserStatus>, UserWithBalanceQuery> USER_STATUS = new Property(UserWithBalanceQuery.class, "userStatus", EnumSet.class);
    public static final Property<IntegerRangeDTO, UserWithBalanceQuery> YELLOW_BALANCE_RANGE = new Property<>(UserWithBalanceQuery.class, "yellowBalanceRange", IntegerRangeDTO.class);
    public static final SetProperty<UserVO, UserWithBalanceQuery> BROKERS = new SetProperty<>(UserWithBalanceQuery.class, "brokers", UserVO.class);
    public static final Property<Boolean, UserWithBalanceQuery> IGNORE_PROFILE_FIELDS_IN_LIST = new Property<>(UserWithBalanceQuery.class, "ignoreProfileFieldsInList", Boolean.class);
    public static final SetProperty<BasicProfileFieldValueForSearchDTO, UserWithBalanceQuery> PROFILE_FIELDS = new SetProperty<>(UserWithBalanceQuery.class, "profileFields", BasicProfileFieldValueForSearchDTO.class);

    private AccountTypeWithDefaultYellowBalanceRangeVO accountType;
    private UserAddressResult addressResult;
    private IntegerRangeDTO balanceRange;
    private DatePeriodDTO negativeSince;
    private UserWithBalanceOrderBy orderBy;
    private EnumSet<UserStatus> userStatus;
    private IntegerRangeDTO yellowBalanceRange;
    private Set<UserVO> brokers;
    private boolean ignoreProfileFieldsInList;
    private Set<BasicProfileFieldValueForSearchDTO> profileFields;

    public AccountTypeWithDefaultYellowBalanceRangeVO getAccountType() {
        return accountType;
    }

    public UserAddressResult getAddressResult() {
        return addressResult;
    }

    public IntegerRangeDTO getBalanceRange() {
        return balanceRange;
    }

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public DatePeriodDTO getNegativeSince() {
        return negativeSince;
    }

    public UserWithBalanceOrderBy getOrderBy() {
        return orderBy;
    }

    public Set<BasicProfileFieldValueForSearchDTO> getProfileFields() {
        return profileFields;
    }

    public EnumSet<UserStatus> getUserStatus() {
        return userStatus;
    }

    public IntegerRangeDTO getYellowBalanceRange() {
        return yellowBalanceRange;
    }

    public boolean isIgnoreProfileFieldsInList() {
        return ignoreProfileFieldsInList;
    }

    public void setAccountType(final AccountTypeWithDefaultYellowBalanceRangeVO accountType) {
        this.accountType = accountType;
    }

    public void setAddressResult(final UserAddressResult addressResult) {
        this.addressResult = addressResult;
    }

    public void setBalanceRange(final IntegerRangeDTO balanceRange) {
        this.balanceRange = balanceRange;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setIgnoreProfileFieldsInList(final boolean ignoreProfileFieldsInList) {
        this.ignoreProfileFieldsInList = ignoreProfileFieldsInList;
    }

    public void setNegativeSince(final DatePeriodDTO negativeSince) {
        this.negativeSince = negativeSince;
    }

    public void setOrderBy(final UserWithBalanceOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setProfileFields(final Set<BasicProfileFieldValueForSearchDTO> profileFields) {
        this.profileFields = profileFields;
    }

    public void setUserStatus(final EnumSet<UserStatus> userStatus) {
        this.userStatus = userStatus;
    }

    public void setYellowBalanceRange(final IntegerRangeDTO yellowBalanceRange) {
        this.yellowBalanceRange = yellowBalanceRange;
    }
}
