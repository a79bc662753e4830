package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.MaxScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.banking.transfers.TransferNature;

/**
 * A transfer of an amount between two accounts
 */
@Entity
@Table(name = "transfers")
@DiscriminatorColumn(name = "subclass")
public abstract class Transfer extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "amount")
    @MaxScale
    private BigDecimal amount;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "charged_back_by_id")
    private ChargebackTransfer chargedBackBy;

    @OneToMany(mappedBy = "parent")
    private List<Transfer> children = new ArrayList<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "emission_date")
    private Date emissionDate;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date")
    private Date expirationDate;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "from_id")
    private Account from;

    @Basic
    @Column(name = "from_id", insertable = false, updatable = false)
    private Long fromId;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private TransferNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id")
    private Transfer parent;

    @Basic
    @Column(name = "pending_notification")
    private boolean pendingNotification;

    @OneToMany(mappedBy = "transfer")
    private Set<TransferTransferStatusFlow> statuses = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_id")
    private Account to;

    @Basic
    @Column(name = "to_id", insertable = false, updatable = false)
    private Long toId;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id")
    private Transaction transaction;

    @Basic
    @Column(name = "transaction_number")
    private String transactionNumber;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_id")
    private TransferType type;

    public BigDecimal getAmount() {
        return amount;
    }

    public ChargebackTransfer getChargedBackBy() {
        return chargedBackBy;
    }

    public List<Transfer> getChildren() {
        return children;
    }

    public Date getDate() {
        return date;
    }

    public Date getEmissionDate() {
        return emissionDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Account getFrom() {
        return from;
    }

    public Long getFromId() {
        return fromId;
    }

    public TransferNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return from.getNetwork();
    }

    public Transfer getParent() {
        return parent;
    }

    public Set<TransferTransferStatusFlow> getStatuses() {
        return statuses;
    }

    public Account getTo() {
        return to;
    }

    public Long getToId() {
        return toId;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public TransferType getType() {
        return type;
    }

    public boolean isPendingNotification() {
        return pendingNotification;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setChargedBackBy(final ChargebackTransfer chargedBackBy) {
        this.chargedBackBy = chargedBackBy;
    }

    public void setChildren(final List<Transfer> children) {
        this.children = children;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setEmissionDate(final Date emissionDate) {
        this.emissionDate = emissionDate;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFrom(final Account from) {
        this.from = from;
    }

    public void setParent(final Transfer parent) {
        this.parent = parent;
    }

    public void setPendingNotification(final boolean pendingNotification) {
        this.pendingNotification = pendingNotification;
    }

    public void setStatuses(final Set<TransferTransferStatusFlow> statuses) {
        this.statuses = statuses;
    }

    public void setTo(final Account to) {
        this.to = to;
    }

    public void setTransaction(final Transaction transaction) {
        this.transaction = transaction;
    }

    public void setTransactionNumber(final String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setType(final TransferType type) {
        this.type = type;
    }

}
