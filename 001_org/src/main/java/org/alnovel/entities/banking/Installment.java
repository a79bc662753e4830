package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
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
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.banking.transactions.InstallmentStatus;

/**
 * An installment of a scheduled payment or an occurrence of a recurring payment
 */
@Entity
@Table(name = "installments")
@DiscriminatorColumn(name = "subclass")
public abstract class Installment extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "amount")
    @MaxScale
    private BigDecimal amount;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "due_date")
    private Date dueDate;

    @Basic
    @Column(name = "number")
    private Integer number;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private InstallmentStatus status;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id")
    private InternalTransaction transaction;

    @OneToMany(mappedBy = "installment")
    private Set<InstallmentTransfer> transfers = new HashSet<>();

    public BigDecimal getAmount() {
        return amount;
    }

    public BasicUser getBy() {
        return by;
    }

    public Date getDueDate() {
        return dueDate;
    }

    @Override
    public Network getNetwork() {
        return transaction.getNetwork();
    }

    public Integer getNumber() {
        return number;
    }

    public InstallmentStatus getStatus() {
        return status;
    }

    public InternalTransaction getTransaction() {
        return transaction;
    }

    public Set<InstallmentTransfer> getTransfers() {
        return transfers;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setDueDate(final Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setNumber(final Integer number) {
        this.number = number;
    }

    public void setStatus(final InstallmentStatus status) {
        this.status = status;
    }

    public void setTransaction(final InternalTransaction transaction) {
        this.transaction = transaction;
    }

    public void setTransfers(final Set<InstallmentTransfer> transfers) {
        this.transfers = transfers;
    }

}
