/*
 * Persists the account setup used at a user's registration: which AccountType the user gets, the
 * account number, and two credit limits, each paired with a boolean flag. Currency is not stored
 * but read from the account type, and the network is read from the user, so both associations must
 * be set before getCurrency or getNetwork is called.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;

/**
 * Represents an account configuration to bind a User and an AccountType
 */
@Entity
@Table(name = "user_registration_account_configuration")
@SuppressWarnings("serial")
public class UserRegistrationAccountConfiguration extends BaseEntity implements HasCurrency {

    /**
     * The user_id column carries no non-null constraint in this mapping, yet getNetwork
     * dereferences this field, so it must be set before that call.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;
    /**
     * Source of this configuration's currency; it is loaded lazily on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private AccountType accountType;
    @Basic
    @Column(name = "account_number")
    private String accountNumber;

    /**
     * Primitive boolean, so it is false until set and the column never maps to null here.
     */
    @Basic
    @Column(name = "credit_limit_from_product")
    private boolean creditLimitFromProduct;

    /**
     * Paired with creditLimitFromProduct; this class stores both values side by side and does not
     * choose between them.
     */
    @Basic
    @Column(name = "credit_limit")
    @CurrencyScale
    private BigDecimal creditLimit;

    @Basic
    @Column(name = "upper_credit_limit_from_product")
    private boolean upperCreditLimitFromProduct;

    /**
     * Kept apart from creditLimit; no ordering between the two limits is checked in this class.
     */
    @Basic
    @Column(name = "upper_credit_limit")
    @CurrencyScale
    private BigDecimal upperCreditLimit;

    public String getAccountNumber() {
        return accountNumber;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    @Override
    public Currency getCurrency() {
        return accountType.getCurrency();
    }
    
    @Override
    public Network getNetwork() {
    	// Takes the network from the user rather than storing it, so changing the user changes the
    	// reported network.
    	return user.getNetwork();
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    public User getUser() {
        return user;
    }

    public boolean isCreditLimitFromProduct() {
        return creditLimitFromProduct;
    }

    public boolean isUpperCreditLimitFromProduct() {
        return upperCreditLimitFromProduct;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setCreditLimit(BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditLimitFromProduct(boolean creditLimitFromProduct) {
        this.creditLimitFromProduct = creditLimitFromProduct;
    }

    public void setUpperCreditLimit(BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setUpperCreditLimitFromProduct(boolean upperCreditLimitFromProduct) {
        this.upperCreditLimitFromProduct = upperCreditLimitFromProduct;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
