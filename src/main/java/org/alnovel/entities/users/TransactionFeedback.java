/*
 * Persists feedback tied to a single payment as a reference of the TRANSACTION_FEEDBACK kind. It
 * holds admin comments and reply comments, each with its own timestamp, plus an initial date, an
 * expiration date and a status. All state sits in plain fields with independent setters, and no
 * setter fills in another field. Callers must therefore keep each text, its date and the status
 * consistent themselves. One extra flag lives only in memory and travels with the object during a
 * single change.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.model.users.references.TransactionFeedbackStatus;

/**
 * Represents a transaction feedback entity
 * 
 */
@Entity
@DiscriminatorValue("TRANSACTION_FEEDBACK")
public class TransactionFeedback extends Reference {
    static final long serialVersionUID = 5674642612137199167L;

    @Basic
    @Column(name = "admin_comments")
    private String            adminComments;

    /**
     * Stored with date and time. setAdminComments does not touch this date, so callers assign
     * both.
     */
    @Basic
    @Column(name = "admin_comments_date")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date              adminCommentsDate;

    @Basic
    @Column(name = "expiration_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date              expirationDate;

    @Basic
    @Column(name = "initial_date")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date              initialDate;

    /**
     * The reply text column allows 600 characters, while the admin comments column uses the JPA
     * default length of 255.
     */
    @Basic
    @Column(name = "reply_comments", length = 600)
    private String            replyComments;

    @Basic
    @Column(name = "reply_comments_date")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date              replyCommentsDate;

    /**
     * This is a lazy one-to-one link to the payment through the transaction_id column. Reading the
     * payment's fields therefore needs an open persistence context so it can be loaded.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id")
    private BasePayment       transaction;

    /**
     * New instances start as DEFAULT, and the value is stored by enum constant name.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private TransactionFeedbackStatus status = TransactionFeedbackStatus.DEFAULT;

    /**
     * This field is not persisted, so it is false on every instance loaded from the database and
     * only carries meaning on an object changed in memory.
     */
    @Transient
    private boolean           notSendNotification;

    public String getAdminComments() {
        return adminComments;
    }

    public Date getAdminCommentsDate() {
        return adminCommentsDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Date getInitialDate() {
        return initialDate;
    }

    public String getReplyComments() {
        return replyComments;
    }

    public Date getReplyCommentsDate() {
        return replyCommentsDate;
    }

    public TransactionFeedbackStatus getStatus() {
        return status;
    }

    public BasePayment getTransaction() {
        return transaction;
    }

    public boolean isNotSendNotification() {
        return notSendNotification;
    }

    public void setAdminComments(final String adminComments) {
        this.adminComments = adminComments;
    }

    public void setAdminCommentsDate(final Date adminCommentsDate) {
        this.adminCommentsDate = adminCommentsDate;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setInitialDate(final Date initialDate) {
        this.initialDate = initialDate;
    }

    public void setNotSendNotification(final boolean avoidNotification) {
        notSendNotification = avoidNotification;
    }

    public void setReplyComments(final String replyComments) {
        this.replyComments = replyComments;
    }

    public void setReplyCommentsDate(final Date replyCommentsDate) {
        this.replyCommentsDate = replyCommentsDate;
    }

    public void setStatus(final TransactionFeedbackStatus status) {
        this.status = status;
    }

    public void setTransaction(final BasePayment transaction) {
        this.transaction = transaction;
    }

}
