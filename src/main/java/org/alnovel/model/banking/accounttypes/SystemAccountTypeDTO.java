/*
 * Adds credit limit settings to the account type transfer object: a credit limit, an upper credit
 * limit and a limit type. Each has a static descriptor naming its field and value type, and a
 * getter/setter pair that stores values unchanged. All three are reference types, so each stays
 * null until set, and no check ties the two limits together.
 */
package org.alnovel.model.banking.accounttypes;

import java.math.BigDecimal;

import org.alnovel.model.Property;

/**
 * Data transfer object for system account type.
 */
public class SystemAccountTypeDTO extends AccountTypeDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor pairs this class with a field name and its value type; the strings must stay
     * in step with the fields below.
     */
    public static final Property<BigDecimal, SystemAccountTypeDTO> CREDIT_LIMIT = new Property<>(SystemAccountTypeDTO.class, "creditLimit", BigDecimal.class);
    public static final Property<AccountTypeLimitType, SystemAccountTypeDTO> LIMIT_TYPE = new Property<>(SystemAccountTypeDTO.class, "limitType", AccountTypeLimitType.class);
    public static final Property<BigDecimal, SystemAccountTypeDTO> UPPER_CREDIT_LIMIT = new Property<>(SystemAccountTypeDTO.class, "upperCreditLimit", BigDecimal.class);

    /**
     * BigDecimal keeps the scale it was given, so equals treats 10.0 and 10.00 as different while
     * compareTo treats them as equal.
     */
    private BigDecimal creditLimit;
    private AccountTypeLimitType limitType;
    private BigDecimal upperCreditLimit;

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public AccountTypeLimitType getLimitType() {
        return limitType;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setLimitType(final AccountTypeLimitType limitType) {
        this.limitType = limitType;
    }

    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }
}
