/*
 * Holds the account settings chosen for a user at registration: an account number, a user account
 * type, a credit limit, an upper credit limit and a flag whose name says whether the upper limit
 * comes from a product. Each field has a static property constant naming it by string. The setters
 * only assign, so no relation between creditLimit and upperCreditLimit is checked here, and either
 * may be null.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;

/**
 * Data transfer object for user registration account configuration.
 */
public class UserRegistrationAccountConfigurationDTO extends Bean {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<String, UserRegistrationAccountConfigurationDTO> ACCOUNT_NUMBER = new Property<>(UserRegistrationAccountConfigurationDTO.class, "accountNumber", String.class);
    public static final Property<UserAccountTypeVO, UserRegistrationAccountConfigurationDTO> ACCOUNT_TYPE = new Property<>(UserRegistrationAccountConfigurationDTO.class, "accountType", UserAccountTypeVO.class);
    /**
     * The two limits are independent BigDecimal fields with no default; each is null until set.
     */
    public static final Property<BigDecimal, UserRegistrationAccountConfigurationDTO> CREDIT_LIMIT = new Property<>(UserRegistrationAccountConfigurationDTO.class, "creditLimit", BigDecimal.class);
    public static final Property<BigDecimal, UserRegistrationAccountConfigurationDTO> UPPER_CREDIT_LIMIT = new Property<>(UserRegistrationAccountConfigurationDTO.class, "upperCreditLimit", BigDecimal.class);
    /**
     * The constant is typed Boolean while the field is a primitive boolean; the getter therefore
     * never returns null, and the value is false until set.
     */
    public static final Property<Boolean, UserRegistrationAccountConfigurationDTO> UPPER_CREDIT_LIMIT_FROM_PRODUCT = new Property<>(UserRegistrationAccountConfigurationDTO.class, "upperCreditLimitFromProduct", Boolean.class);

    private String accountNumber;
    private UserAccountTypeVO accountType;
    /**
     * BigDecimal keeps scale, so 100 and 100.00 are unequal under equals though compareTo returns
     * 0; compare limits with compareTo.
     */
    private BigDecimal creditLimit;
    private BigDecimal upperCreditLimit;
    /**
     * Defaults to false; nothing in this class clears or ignores upperCreditLimit based on this
     * flag.
     */
    private boolean upperCreditLimitFromProduct;

    public String getAccountNumber() {
        return accountNumber;
    }

    public UserAccountTypeVO getAccountType() {
        return accountType;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    public boolean isUpperCreditLimitFromProduct() {
        return upperCreditLimitFromProduct;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(final UserAccountTypeVO accountType) {
        this.accountType = accountType;
    }

    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setUpperCreditLimitFromProduct(final boolean upperCreditLimitFromProduct) {
        this.upperCreditLimitFromProduct = upperCreditLimitFromProduct;
    }
}
