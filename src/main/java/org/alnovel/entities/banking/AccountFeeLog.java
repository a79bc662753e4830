/*
 * Stores one charging record per account fee and timestamp, with its period, status, amounts and
 * recharge attempt count, linked to its history events and per-account rows. The unique index on
 * account_fee_id and date makes the database reject a second log for the same fee at the same
 * timestamp. Network and currency are not stored here; they are read through the lazily loaded
 * fee, so the fee must be set before either is requested.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.model.banking.accountfees.AccountFeeLogStatus;

@Entity
@Table(name = "account_fee_logs", indexes = { @Index(name = "uk_aflog_fee_date", unique = true, columnList = "account_fee_id, date") })
public class AccountFeeLog extends NetworkedEntity implements HasCurrencyAmount {

    static final long serialVersionUID = -2478077894123044627L;

    // Required link and the column the unique index pairs with date; loaded lazily, so reaching
    // through it after the persistence session closes may fail.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_fee_id", nullable = false)
    private AccountFee accountFee;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date", nullable = false)
    private Date date;
    @Embedded
    private DatePeriod period;
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    private AccountFeeLogStatus status;
    // Nullable wrapper column; rows where it is null read as not archived through isArchived.
    @Basic
    @Column(name = "archived")
    private Boolean archived;
    @Basic
    @Column(name = "amount")
    @MaxScale
    private BigDecimal amount;
    @Basic
    @Column(name = "free_base")
    @CurrencyScale
    private BigDecimal freeBase;
    @Basic
    @Column(name = "total_charged_amount")
    @CurrencyScale
    private BigDecimal totalChargedAmount;
    // Primitive and non-null, so a new log starts at 0 attempts unless set.
    @Basic
    @Column(name = "recharge_attempt", nullable = false)
    private int rechargeAttempt;
    // Inverse side owned by AccountFeeLogEvent.accountFeeLog; the list comes back newest first by
    // event date.
    @OneToMany(mappedBy = "accountFeeLog")
    @OrderBy("date desc")
    private List<AccountFeeLogEvent> events;
    // Inverse side owned by UserAccountFeeLog.accountFeeLog.
    @OneToMany(mappedBy = "accountFeeLog")
    private Set<UserAccountFeeLog> accounts;

    public AccountFee getAccountFee() {
        return accountFee;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public Currency getCurrency() {
        // Follows the fee, so this throws NullPointerException while accountFee is unset.
        return accountFee.getCurrency();
    }

    public Date getDate() {
        return date;
    }

    public List<AccountFeeLogEvent> getEvents() {
        return events;
    }

    public BigDecimal getFreeBase() {
        return freeBase;
    }

    @Override
    public Network getNetwork() {
        // Network comes from the fee rather than from a column of this row; an unset fee throws
        // NullPointerException.
        return accountFee.getNetwork();
    }

    public DatePeriod getPeriod() {
        return period;
    }

    public int getRechargeAttempt() {
        return rechargeAttempt;
    }

    public AccountFeeLogStatus getStatus() {
        return status;
    }

    public BigDecimal getTotalChargedAmount() {
        return totalChargedAmount;
    }

    public boolean isArchived() {
        // Null-safe: both null and FALSE give false.
        return Boolean.TRUE.equals(archived);
    }

    public void setAccountFee(final AccountFee accountFee) {
        this.accountFee = accountFee;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    // Autoboxed, so once set the column never goes back to null through this setter.
    public void setArchived(final boolean archived) {
        this.archived = archived;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    // Only replaces the inverse-side collection; the stored links change only when each event's
    // accountFeeLog is set.
    public void setEvents(final List<AccountFeeLogEvent> events) {
        this.events = events;
    }

    public void setFreeBase(final BigDecimal freeBase) {
        this.freeBase = freeBase;
    }

    public void setPeriod(final DatePeriod period) {
        this.period = period;
    }

    public void setRechargeAttempt(final int rechargeAttempt) {
        this.rechargeAttempt = rechargeAttempt;
    }

    public void setStatus(final AccountFeeLogStatus status) {
        this.status = status;
    }

    public void setTotalChargedAmount(final BigDecimal totalChargedAmount) {
        this.totalChargedAmount = totalChargedAmount;
    }

}
