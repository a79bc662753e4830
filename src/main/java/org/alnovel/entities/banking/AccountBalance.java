/*
 * JPA entity holding one row per account in account_balances, keyed by the account itself through
 * a lazily fetched one-to-one join on account_id, with a balance and a reserved amount that both
 * start at zero.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The current account balance of an account
 */
@Entity
@Table(name = "account_balances")
@Access(AccessType.FIELD)
public class AccountBalance implements Cloneable {

    static final long serialVersionUID = 7800059287868323981L;

    @Id
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_id", nullable = false)
    private Account account;

    /**
     * Maps the same account_id column as the account relation; since it is neither insertable nor
     * updatable, only the account field writes that column.
     */
    @Basic
    @Column(name = "account_id", insertable = false, updatable = false)
    private Long accountId;

    @Basic
    @Column(name = "balance", nullable = false)
    private BigDecimal balance;

    @Basic
    @Column(name = "reserved", nullable = false)
    private BigDecimal reserved;

    public AccountBalance() {
        // Starting both amounts at zero lets a new row satisfy the non-null balance and reserved
        // columns before any setter runs.
        balance = reserved = BigDecimal.ZERO;
    }

    public Account getAccount() {
        return account;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getReserved() {
        return reserved;
    }

    public void setAccount(final Account account) {
        this.account = account;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setReserved(final BigDecimal reserved) {
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        return "AccountBalance: " + balance + ", reserved: " + reserved + " for " + account;
    }
}
