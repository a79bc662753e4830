/*
 * JPA entity recording the result of charging one account fee run against one user: the amount,
 * the time, the attempt count, the status and any error text. The unique index on
 * (account_fee_log_id, user_id) allows at most one row per user per AccountFeeLog, so a retry
 * updates the existing row and its rechargeAttempt rather than inserting another. The currency and
 * network are not stored here; they are read through the parent AccountFeeLog. That parent must
 * therefore be set before either getter is called.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;

/**
 * The status column is indexed on its own so rows can be looked up by state across all fee runs.
 */
@Entity
@Table(name = "user_account_fee_logs", indexes = {
		@Index(columnList = "status"),
		@Index(name = "ix_user_account_fee_logs_users", columnList = "account_fee_log_id, user_id", unique = true),
})
public class UserAccountFeeLog extends NetworkedEntity implements HasCurrencyAmount {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private User user;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_fee_log_id", nullable = false)
    private AccountFeeLog accountFeeLog;

    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    @CurrencyScale
    @Column(name = "amount")
    private BigDecimal amount;

    // Being a primitive int on a non-null column, this starts at 0 on a new instance, even if it
    // is never set.
    @Column(name = "recharge_attempt", nullable = false)
    private int rechargeAttempt;

    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    private UserAccountFeeStatus status;

    // Mapped as a large object so error text of any length fits without a column size limit.
    @Lob
    @Column(name = "error_details")
    private String errorDetails;

    public AccountFeeLog getAccountFeeLog() {
        return accountFeeLog;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public Currency getCurrency() {
        // Delegates to the parent log, so every entry of one AccountFeeLog shares its currency. A
        // null accountFeeLog makes this throw NullPointerException.
        return accountFeeLog.getCurrency();
    }

    public Date getDate() {
        return date;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public Network getNetwork() {
        // Overrides the inherited network with the parent log's. It throws in the same way when
        // accountFeeLog is null.
        return accountFeeLog.getNetwork();
    }

    public int getRechargeAttempt() {
        return rechargeAttempt;
    }

    public UserAccountFeeStatus getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    public void setAccountFeeLog(AccountFeeLog accountFeeLog) {
        this.accountFeeLog = accountFeeLog;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public void setRechargeAttempt(int rechargeAttempt) {
        this.rechargeAttempt = rechargeAttempt;
    }

    public void setStatus(UserAccountFeeStatus status) {
        this.status = status;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
