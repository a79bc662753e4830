/*
 * JPA entity that records a single authorization action taken on a payment: which payment, when,
 * by which user, with what comments, the action and authorization type, and an optional
 * authorization level. It stores no network of its own; the network is read through the owning
 * payment, so the transaction must be set before getNetwork is called.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;

/**
 * Contains information on one transaction authorization action
 */
@Entity
@Table(name = "transaction_authorizations")
public class TransactionAuthorization extends NetworkedEntity {

    static final long serialVersionUID = 3716220465279928626L;

    /**
     * Required column; loaded lazily, and getNetwork depends on it being present.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id", nullable = false)
    private BasePayment transaction;

    @Basic
    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * The column is not declared non-null, so an authorization may carry no acting user.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_user_id")
    private BasicUser by;

    @Basic
    @Lob
    @Column(name = "comments")
    private String comments;

    /**
     * Persisted as the enum constant's name, so renaming a constant stops existing rows from
     * mapping back to it.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "action", nullable = false)
    private AuthorizationAction action;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type", nullable = false)
    private TransactionAuthorizationType type;

    /**
     * Optional; entries without a level leave it null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "level_id")
    private AuthorizationLevel level;

    public AuthorizationAction getAction() {
        return action;
    }

    public BasicUser getBy() {
        return by;
    }

    public String getComments() {
        return comments;
    }

    public Date getDate() {
        return date;
    }

    public AuthorizationLevel getLevel() {
        return level;
    }

    /**
     * Returns null instead of failing when no level is set; otherwise it returns the level's
     * number, so a level whose getLevel is 2 yields 2.
     */
    public Integer getLevelNumber() {
        return level == null ? null : level.getLevel();
    }

    /**
     * Delegates to the owning payment, so this throws NullPointerException while transaction is
     * still unset.
     */
    @Override
    public Network getNetwork() {
        return transaction.getNetwork();
    }

    public BasePayment getTransaction() {
        return transaction;
    }

    public TransactionAuthorizationType getType() {
        return type;
    }

    public void setAction(final AuthorizationAction action) {
        this.action = action;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setLevel(final AuthorizationLevel level) {
        this.level = level;
    }

    public void setTransaction(final BasePayment transaction) {
        this.transaction = transaction;
    }

    public void setType(final TransactionAuthorizationType type) {
        this.type = type;
    }

}
