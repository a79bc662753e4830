/*
 * Gathers filter criteria for an overview of account payment amount limits, on top of whatever
 * AccountLimitsOverviewQuery already carries. For each of the five caps it holds a decimal range
 * and a three-state personalized flag, plus a changedBy user. Every field is a nullable object,
 * and the accessors only store and return references. How an unset criterion is read is therefore
 * decided by whatever code runs the query.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Query parameters for account payment amount limits overview.
 */
public class AccountPaymentAmountLimitsOverviewQuery extends AccountLimitsOverviewQuery {

    /**
     * Class version used by Java serialization of query objects; altering it prevents previously
     * serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Property constants pair each criterion's field name string with its type; the strings have
     * to match the fields declared below.
     */
    public static final Property<UserVO, AccountPaymentAmountLimitsOverviewQuery> CHANGED_BY = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "changedBy", UserVO.class);
    /**
     * Range criteria are typed DecimalRangeDTO, so each cap is filtered by a range object rather
     * than by a single number.
     */
    public static final Property<DecimalRangeDTO, AccountPaymentAmountLimitsOverviewQuery> MAX_LIMIT_RANGE = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "maxLimitRange", DecimalRangeDTO.class);
    public static final Property<DecimalRangeDTO, AccountPaymentAmountLimitsOverviewQuery> MAX_PER_DAY_LIMIT_RANGE = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "maxPerDayLimitRange", DecimalRangeDTO.class);
    public static final Property<DecimalRangeDTO, AccountPaymentAmountLimitsOverviewQuery> MAX_PER_MONTH_LIMIT_RANGE = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "maxPerMonthLimitRange", DecimalRangeDTO.class);
    public static final Property<DecimalRangeDTO, AccountPaymentAmountLimitsOverviewQuery> MAX_PER_WEEK_LIMIT_RANGE = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "maxPerWeekLimitRange", DecimalRangeDTO.class);
    public static final Property<DecimalRangeDTO, AccountPaymentAmountLimitsOverviewQuery> MAX_PER_YEAR_LIMIT_RANGE = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "maxPerYearLimitRange", DecimalRangeDTO.class);
    /**
     * Personalized flags are declared with Boolean.class and backed by Boolean fields, unlike the
     * primitive flags of the limit DTO and VO.
     */
    public static final Property<Boolean, AccountPaymentAmountLimitsOverviewQuery> PERSONALIZED_MAX_LIMIT = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "personalizedMaxLimit", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitsOverviewQuery> PERSONALIZED_MAX_PER_DAY_LIMIT = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "personalizedMaxPerDayLimit", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitsOverviewQuery> PERSONALIZED_MAX_PER_MONTH_LIMIT = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "personalizedMaxPerMonthLimit", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitsOverviewQuery> PERSONALIZED_MAX_PER_WEEK_LIMIT = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "personalizedMaxPerWeekLimit", Boolean.class);
    public static final Property<Boolean, AccountPaymentAmountLimitsOverviewQuery> PERSONALIZED_MAX_PER_YEAR_LIMIT = new Property<>(AccountPaymentAmountLimitsOverviewQuery.class, "personalizedMaxPerYearLimit", Boolean.class);

    /**
     * All criteria start as null; no constructor or default value fills them.
     */
    private UserVO changedBy;
    /**
     * The five ranges are independent fields; a query can set only maxPerMonthLimitRange and leave
     * the other four null.
     */
    private DecimalRangeDTO maxLimitRange;
    private DecimalRangeDTO maxPerDayLimitRange;
    private DecimalRangeDTO maxPerMonthLimitRange;
    private DecimalRangeDTO maxPerWeekLimitRange;
    private DecimalRangeDTO maxPerYearLimitRange;
    /**
     * Wrapper Booleans give three states, null, true and false, so a criterion can be left unset
     * instead of being forced to false.
     */
    private Boolean personalizedMaxLimit;
    private Boolean personalizedMaxPerDayLimit;
    private Boolean personalizedMaxPerMonthLimit;
    private Boolean personalizedMaxPerWeekLimit;
    private Boolean personalizedMaxPerYearLimit;

    public UserVO getChangedBy() {
        return changedBy;
    }

    public DecimalRangeDTO getMaxLimitRange() {
        return maxLimitRange;
    }

    public DecimalRangeDTO getMaxPerDayLimitRange() {
        return maxPerDayLimitRange;
    }

    public DecimalRangeDTO getMaxPerMonthLimitRange() {
        return maxPerMonthLimitRange;
    }

    public DecimalRangeDTO getMaxPerWeekLimitRange() {
        return maxPerWeekLimitRange;
    }

    public DecimalRangeDTO getMaxPerYearLimitRange() {
        return maxPerYearLimitRange;
    }

    /**
     * Returns the Boolean object as stored, possibly null; unboxing it to a boolean, as in if
     * (query.getPersonalizedMaxLimit()), throws NullPointerException when the value is unset.
     */
    public Boolean getPersonalizedMaxLimit() {
        return personalizedMaxLimit;
    }

    public Boolean getPersonalizedMaxPerDayLimit() {
        return personalizedMaxPerDayLimit;
    }

    public Boolean getPersonalizedMaxPerMonthLimit() {
        return personalizedMaxPerMonthLimit;
    }

    public Boolean getPersonalizedMaxPerWeekLimit() {
        return personalizedMaxPerWeekLimit;
    }

    public Boolean getPersonalizedMaxPerYearLimit() {
        return personalizedMaxPerYearLimit;
    }

    /**
     * Stores the UserVO reference as given; later edits to that object are visible through
     * getChangedBy.
     */
    public void setChangedBy(final UserVO changedBy) {
        this.changedBy = changedBy;
    }

    /**
     * Range setters keep the caller's DecimalRangeDTO reference rather than a copy, so a single
     * range object passed to two queries is shared by both.
     */
    public void setMaxLimitRange(final DecimalRangeDTO maxLimitRange) {
        this.maxLimitRange = maxLimitRange;
    }

    public void setMaxPerDayLimitRange(final DecimalRangeDTO maxPerDayLimitRange) {
        this.maxPerDayLimitRange = maxPerDayLimitRange;
    }

    public void setMaxPerMonthLimitRange(final DecimalRangeDTO maxPerMonthLimitRange) {
        this.maxPerMonthLimitRange = maxPerMonthLimitRange;
    }

    public void setMaxPerWeekLimitRange(final DecimalRangeDTO maxPerWeekLimitRange) {
        this.maxPerWeekLimitRange = maxPerWeekLimitRange;
    }

    public void setMaxPerYearLimitRange(final DecimalRangeDTO maxPerYearLimitRange) {
        this.maxPerYearLimitRange = maxPerYearLimitRange;
    }

    /**
     * Passing null puts a personalized criterion back into its initial unset state.
     */
    public void setPersonalizedMaxLimit(final Boolean personalizedMaxLimit) {
        this.personalizedMaxLimit = personalizedMaxLimit;
    }

    public void setPersonalizedMaxPerDayLimit(final Boolean personalizedMaxPerDayLimit) {
        this.personalizedMaxPerDayLimit = personalizedMaxPerDayLimit;
    }

    public void setPersonalizedMaxPerMonthLimit(final Boolean personalizedMaxPerMonthLimit) {
        this.personalizedMaxPerMonthLimit = personalizedMaxPerMonthLimit;
    }

    public void setPersonalizedMaxPerWeekLimit(final Boolean personalizedMaxPerWeekLimit) {
        this.personalizedMaxPerWeekLimit = personalizedMaxPerWeekLimit;
    }

    public void setPersonalizedMaxPerYearLimit(final Boolean personalizedMaxPerYearLimit) {
        this.personalizedMaxPerYearLimit = personalizedMaxPerYearLimit;
    }
}
