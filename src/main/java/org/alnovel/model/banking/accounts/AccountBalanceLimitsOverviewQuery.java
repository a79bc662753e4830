/*
 * Extends AccountLimitsOverviewQuery with balance-limit filters: a changedBy user, a
 * DecimalRangeDTO for each of the negative and positive limits, and a personalized flag for each.
 * Every field has a Property constant with the same name string and value type.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Query parameters for account balance limits overview.
 */
public class AccountBalanceLimitsOverviewQuery extends AccountLimitsOverviewQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, AccountBalanceLimitsOverviewQuery> CHANGED_BY = new Property<>(AccountBalanceLimitsOverviewQuery.class, "changedBy", UserVO.class);
    public static final Property<DecimalRangeDTO, AccountBalanceLimitsOverviewQuery> NEGATIVE_LIMIT_RANGE = new Property<>(AccountBalanceLimitsOverviewQuery.class, "negativeLimitRange", DecimalRangeDTO.class);
    public static final Property<Boolean, AccountBalanceLimitsOverviewQuery> PERSONALIZED_NEGATIVE_LIMIT = new Property<>(AccountBalanceLimitsOverviewQuery.class, "personalizedNegativeLimit", Boolean.class);
    public static final Property<Boolean, AccountBalanceLimitsOverviewQuery> PERSONALIZED_POSITIVE_LIMIT = new Property<>(AccountBalanceLimitsOverviewQuery.class, "personalizedPositiveLimit", Boolean.class);
    public static final Property<DecimalRangeDTO, AccountBalanceLimitsOverviewQuery> POSITIVE_LIMIT_RANGE = new Property<>(AccountBalanceLimitsOverviewQuery.class, "positiveLimitRange", DecimalRangeDTO.class);

    private UserVO changedBy;
    /**
     * The negative and positive limits each get their own range object, and the two are set
     * independently.
     */
    private DecimalRangeDTO negativeLimitRange;
    /**
     * These flags use the Boolean wrapper, unlike the primitive flags in AccountBalanceLimitDTO,
     * so each has three states: null, true and false. This lets a reader tell an unset flag from
     * an explicit false.
     */
    private Boolean personalizedNegativeLimit;
    private Boolean personalizedPositiveLimit;
    private DecimalRangeDTO positiveLimitRange;

    public UserVO getChangedBy() {
        return changedBy;
    }

    public DecimalRangeDTO getNegativeLimitRange() {
        return negativeLimitRange;
    }

    /**
     * Under JavaBeans naming a Boolean wrapper uses the get prefix rather than is, so these
     * getters match the property names given in the constants.
     */
    public Boolean getPersonalizedNegativeLimit() {
        return personalizedNegativeLimit;
    }

    public Boolean getPersonalizedPositiveLimit() {
        return personalizedPositiveLimit;
    }

    public DecimalRangeDTO getPositiveLimitRange() {
        return positiveLimitRange;
    }

    public void setChangedBy(final UserVO changedBy) {
        this.changedBy = changedBy;
    }

    public void setNegativeLimitRange(final DecimalRangeDTO negativeLimitRange) {
        this.negativeLimitRange = negativeLimitRange;
    }

    /**
     * Passing null returns the flag to its unset state.
     */
    public void setPersonalizedNegativeLimit(final Boolean personalizedNegativeLimit) {
        this.personalizedNegativeLimit = personalizedNegativeLimit;
    }

    public void setPersonalizedPositiveLimit(final Boolean personalizedPositiveLimit) {
        this.personalizedPositiveLimit = personalizedPositiveLimit;
    }

    public void setPositiveLimitRange(final DecimalRangeDTO positiveLimitRange) {
        this.positiveLimitRange = positiveLimitRange;
    }
}
