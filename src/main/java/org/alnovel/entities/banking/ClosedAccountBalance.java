/*
 * JPA entity holding a snapshot of one account's balance and reserved amount at a timestamp. The
 * index on account_id and date serves lookups by account over time. Currency and network are not
 * stored: both are read through the account, so the account must be set before either getter is
 * called.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;

/**
 * Stores an account balance at a given date
 */ 
@Entity
@Table(name="closed_account_balances", indexes = {
    @Index(name = "ix_closed_account_balances_account_id_date", columnList = "account_id, date")})
public class ClosedAccountBalance extends NetworkedEntity implements HasCurrency {

    static final long     serialVersionUID = -3580267493840406799L;
    
    // Required, lazily loaded owner; the currency and network getters both depend on it.
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="account_id", nullable=false)
    private Account account;

    // Stored as a full timestamp, so two snapshots on the same day keep distinct times.
    @Basic
    @Column(name="date", nullable=false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    
    // Starts at zero so a new row already has a value for this non-null column.
    @Basic
    @Column(name="balance", nullable=false)
    @CurrencyScale
    private BigDecimal balance = BigDecimal.ZERO;
    
    // Starts at zero for the same reason as balance.
    @Basic
    @Column(name="reserved", nullable=false)
    @CurrencyScale
    private BigDecimal reserved = BigDecimal.ZERO;

    public Account getAccount() {
        return account;
    }

    public BigDecimal getBalance() {
        return balance;
    }
    
    @Override
    public Currency getCurrency() {
        // With no account set this throws a NullPointerException; on a lazy proxy it may trigger a
        // load.
        return account.getCurrency();
    }
    
    public Date getDate() {
        return date;
    }

    @Override
    public Network getNetwork() {
        return account.getNetwork();
    }

    public BigDecimal getReserved() {
        return reserved;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
    
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setReserved(BigDecimal reserved) {
        this.reserved = reserved;
    }
    
}
