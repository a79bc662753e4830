/*
 * Stores one entry in a fee log's history: when it happened, its type and, optionally, the user
 * who caused it. Its accountFeeLog field is the owning side of the link that AccountFeeLog.events
 * maps, so setting it is what saves the association.
 */
package org.alnovel.entities.banking;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accountfees.AccountFeeLogEventType;

@Entity
@Table(name = "account_fee_log_events")
public class AccountFeeLogEvent extends NetworkedEntity {

    static final long serialVersionUID = -769985250117381734L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_fee_log_id", nullable = false)
    private AccountFeeLog accountFeeLog;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date", nullable = false)
    private Date date;
    /**
     * The by_id column is nullable, so events without an acting user are allowed and getBy may
     * return null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private User by;
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type", nullable = false)
    private AccountFeeLogEventType type;

    public AccountFeeLog getAccountFeeLog() {
        return accountFeeLog;
    }

    public User getBy() {
        return by;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Resolved through two lazy links, event to log to fee, so the log and its fee must both be
     * set or a NullPointerException follows.
     */
    @Override
    public Network getNetwork() {
        return accountFeeLog.getNetwork();
    }

    public AccountFeeLogEventType getType() {
        return type;
    }

    /**
     * This owning side is what persists the link; adding the event to the log's events list alone
     * does not.
     */
    public void setAccountFeeLog(final AccountFeeLog accountFeeLog) {
        this.accountFeeLog = accountFeeLog;
    }

    public void setBy(final User by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setType(final AccountFeeLogEventType type) {
        this.type = type;
    }

}
