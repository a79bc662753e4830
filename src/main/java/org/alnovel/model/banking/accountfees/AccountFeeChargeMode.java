package org.alnovel.model.banking.accountfees;

/**
 * How the amount of an account fee is calculated: a fixed amount, a percentage of the current
 * balance or of the average balance over the period (volume), either positive or negative, or by a
 * custom script.
 */
public enum AccountFeeChargeMode {

    FIXED,

    POSITIVE_BALANCE,

    NEGATIVE_BALANCE,

    POSITIVE_VOLUME,

    NEGATIVE_VOLUME,

    CUSTOM;

    /**
     * Whether the fee is a percentage of the current balance
     */
    public boolean isBalance() {
        return this == POSITIVE_BALANCE || this == NEGATIVE_BALANCE;
    }

    /**
     * Whether the fee is calculated by a custom script
     */
    public boolean isCustom() {
        return this == CUSTOM;
    }

    /**
     * Whether the fee is a fixed amount
     */
    public boolean isFixed() {
        return this == FIXED;
    }

    /**
     * Whether the fee applies over the negative balance
     */
    public boolean isNegative() {
        return this == NEGATIVE_BALANCE || this == NEGATIVE_VOLUME;
    }

    /**
     * Whether the fee applies over the positive balance
     */
    public boolean isPositive() {
        return this == POSITIVE_BALANCE || this == POSITIVE_VOLUME;
    }

    /**
     * Whether the fee is a percentage of the average balance over the charged period
     */
    public boolean isVolume() {
        return this == POSITIVE_VOLUME || this == NEGATIVE_VOLUME;
    }

}
