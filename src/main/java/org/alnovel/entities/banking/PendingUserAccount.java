/*
 * JPA entity mapped to the pending_user_accounts table. It stores a user's account of one account
 * type, with its number, credit limits and activity flags, and exposes them through IUserAccount.
 * Network and currency are not stored but are read through the user and type associations, so both
 * must be set before getNetwork or getCurrency is called. Rates and payment limits are not kept:
 * their getters return null and setAccountRatesId discards its argument. The unique index on
 * user_id and account_type_id allows only one row per user and type.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;

/**
 * An account of a {@link User} which is still pending.
 * 
 */
@Entity
@Table(name = "pending_user_accounts", indexes = {
        @Index(name = "ix_pending_user_accounts_number", columnList = "lower(number)"),
        @Index(name = "ix_pending_user_accounts_type", unique = true, columnList = "user_id, account_type_id") })
public class PendingUserAccount extends NetworkedEntity implements IUserAccount {

    // Lazily loaded. getNetwork dereferences it, so a null user makes getNetwork throw
    // NullPointerException.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;
    // getCurrency reads the currency through this association and fails the same way if it is
    // null.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType type;
    // Indexed as lower(number), so lookups that compare the lowercased number can use the index.
    @Basic
    @Column(name = "number")
    private String number;
    @Basic
    @Column(name = "credit_limit")
    @CurrencyScale
    private BigDecimal creditLimit;
    @Basic
    @Column(name = "upper_credit_limit")
    @CurrencyScale
    private BigDecimal upperCreditLimit;
    // Starts as true whichever constructor runs, and a value loaded from the row replaces it. A
    // null column reads as false in isUpperCreditLimitFromProduct.
    @Basic
    @Column(name = "upper_credit_limit_from_product")
    private Boolean upperCreditLimitFromProduct = true;
    // Nullable wrapper that isActive reads as active when null. The no-arg and two-argument
    // constructors leave it null.
    @Basic
    @Column(name = "active")
    private Boolean active;

    public PendingUserAccount() {
    }

    // Sets every stored field, including the id. Because the two booleans are primitives, active
    // and upperCreditLimitFromProduct are never null after this constructor.
    public PendingUserAccount(final Long id, final User user, final UserAccountType type, final String number,
            final boolean active, final BigDecimal creditLimit, final BigDecimal upperCreditLimit,
            final boolean upperCreditLimitFromProduct) {
        super();
        setId(id);
        setUser(user);
        setType(type);
        setNumber(number);
        setActive(active);
        setCreditLimit(creditLimit);
        setUpperCreditLimit(upperCreditLimit);
        setUpperCreditLimitFromProduct(upperCreditLimitFromProduct);
    }

    // Leaves number and both limits null. Active also stays null, so the account reads as active.
    public PendingUserAccount(final User user, final UserAccountType type) {
        super();
        setUser(user);
        setType(type);
    }

    public PendingUserAccount(final User user, final UserAccountType type, final String number) {
        this(user, type);
        setNumber(number);
    }

    @Override
    public Long getAccountRatesId() {
        return null;
    }

    @Override
    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    @Override
    public Currency getCurrency() {
        return type.getCurrency();
    }

    @Override
    public Network getNetwork() {
        return user.getNetwork();
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public BigDecimal getPaymentAmountLimit() {
        return null;
    }

    @Override
    public BigDecimal getPaymentAmountPerDayLimit() {
        return null;
    }

    @Override
    public BigDecimal getPaymentAmountPerMonthLimit() {
        return null;
    }

    @Override
    public BigDecimal getPaymentAmountPerWeekLimit() {
        return null;
    }

    @Override
    public BigDecimal getPaymentAmountPerYearLimit() {
        return null;
    }

    @Override
    public UserAccountType getType() {
        return type;
    }

    @Override
    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    @Override
    public User getUser() {
        return user;
    }

    // Only an explicit false gives false, and null and true both give true. For example, an
    // instance just built with the two-argument constructor returns true.
    @Override
    public boolean isActive() {
        return active == null || active;
    }

    @Override
    public boolean isUpperCreditLimitFromProduct() {
        // Unlike isActive, a null value counts as false here.
        return Boolean.TRUE.equals(upperCreditLimitFromProduct);
    }

    @Override
    public void setAccountRatesId(final Long accountRatesId) {
        // Do nothing
    }

    @Override
    public void setActive(final boolean active) {
        this.active = active;
    }

    @Override
    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    @Override
    public void setNumber(final String number) {
        this.number = number;
    }

    public void setType(final UserAccountType type) {
        this.type = type;
    }

    @Override
    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setUpperCreditLimitFromProduct(final boolean upperCreditLimitFromProduct) {
        this.upperCreditLimitFromProduct = upperCreditLimitFromProduct;
    }

    public void setUser(final User user) {
        this.user = user;
    }
}
