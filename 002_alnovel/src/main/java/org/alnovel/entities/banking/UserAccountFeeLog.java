/*
 * Records one collection of an account fee against one user account as a persisted row, linked to
 * both the UserAccount charged and the parent AccountFeeLog. Currency and network are not stored
 * here but read through the parent AccountFeeLog, and the user is read through the account, so
 * both associations must be set before those utility methods are called. Status, attempt count and
 * error text describe the outcome of the collection.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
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
 *       <hr></hr>
 *       Represents the collection of an account fee for a given user account
 *       <br></br>
 *       See {@link AccountFeeLog} parent class
 *       <hr></hr>
 *       
 *       @see AccountFeeLog
 * 
 */
@Entity
@Table(name="user_account_fee_logs", indexes = {
	@Index(columnList = "status")
})
@SuppressWarnings("serial")
public class UserAccountFeeLog extends NetworkedEntity implements HasCurrencyAmount {

    // Required link: the account_id column is non-null, so a row cannot be saved without an
    // account, and the UserAccount is loaded only when first accessed.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name="account_id", nullable = false)
    private UserAccount account;

    // Required link to the AccountFeeLog this row belongs to; getCurrency and getNetwork both read
    // from it.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name="account_fee_log_id", nullable = false)
    private AccountFeeLog accountFeeLog;

    // TIMESTAMP keeps both the date and the time of day in the column.
    @Basic
    @Column(name="date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    @Basic
    @Column(name="amount")
    @CurrencyScale
    private BigDecimal amount;

    // Primitive int mapped to a non-null column, so a new instance starts at 0 and the column
    // never holds null.
    @Basic
    @Column(name = "recharge_attempt", nullable = false)
    private int rechargeAttempt;
    
    // Stored as the enum constant's name, so renaming a UserAccountFeeStatus constant would stop
    // existing rows from mapping; the table definition indexes this column for lookups by status.
    @Basic
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private UserAccountFeeStatus status;
    
    // Mapped as a large object so long error texts are not limited by an ordinary string column
    // length.
    @Basic
    @Lob
    @Column(name = "error_details")
    private String errorDetails;
    
    public UserAccountFeeLog() {
    }
    
    // Access methods for persistent fields

    public UserAccount getAccount() {
        return this.account;
    }

    public void setAccount(UserAccount account) {
        this.account = account;
    }

    public AccountFeeLog getAccountFeeLog() {
        return this.accountFeeLog;
    }

    public void setAccountFeeLog(AccountFeeLog accountFeeLog) {
        this.accountFeeLog = accountFeeLog;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

	/**
     * Attempt of recharge
     * 
     */
    public int getRechargeAttempt() {
        return this.rechargeAttempt;
    }

    public void setRechargeAttempt(int rechargeAttempt) {
        this.rechargeAttempt = rechargeAttempt;
    }

    /**
     * Error details from  a possible failed recharge
     * 
     */
    public String getErrorDetails() {
        return this.errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }
    
    public UserAccountFeeStatus getStatus() {
		return status;
	}
    
    public void setStatus(UserAccountFeeStatus status) {
		this.status = status;
	}

    // Utilities

    /**
     * The currency of the account fee log
     * See {@link HasCurrencyAmount}
     * @see HasCurrencyAmount
     * @see Currency
     */
    @Override
    public Currency getCurrency() {
        // Delegates to the parent log, so every row of one AccountFeeLog reports the same
        // currency, and accountFeeLog must be set first.
        return accountFeeLog.getCurrency();
    }

    /**
     * The user owning the account
     * 
     */
    public User getUser() {
        // Reads through the lazy account association, so account must be set before this is
        // called.
        return account.getUser();
    }

    /**
     * The network of the account fee log
     * 
     */
    @Override
    public Network getNetwork() {
        // Overrides the NetworkedEntity network with the parent log's network, so each row follows
        // whatever network its AccountFeeLog has.
        return accountFeeLog.getNetwork();
    }
}
