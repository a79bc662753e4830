package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Collections;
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

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.utils.CollectionHelper;

/**
 * An installment of a scheduled payment or an occurrence of a recurring payment
 */
@Entity
@Table(name = "installments")
@DiscriminatorColumn(name = "subclass")
public abstract class Installment extends NetworkedEntity implements Trans {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "amount")
    @CurrencyScale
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

    /**
     * The access client is that of the transaction this installment belongs to
     */
    @Override
    public AccessClient getAccessClient() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getAccessClient();
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    public BasicUser getBy() {
        return by;
    }

    /**
     * The channel is that of the transaction this installment belongs to
     */
    @Override
    public Channel getChannel() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getChannel();
    }

    /**
     * The currency is that of the transaction this installment belongs to
     */
    @Override
    public Currency getCurrency() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getCurrency();
    }

    /**
     * The custom values are those of the transaction this installment belongs to
     */
    @Override
    public Set<TransactionCustomFieldValue> getCustomValues() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? Collections.emptySet() : transaction.getCustomValues();
    }

    /**
     * The date is that of the transaction this installment belongs to. The date in which the
     * installment is due is {@link #getDueDate()}.
     */
    @Override
    public Date getDate() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getDate();
    }

    public Date getDueDate() {
        return dueDate;
    }

    /**
     * The installment is paid from the source account of its transaction
     */
    @Override
    public Account getFrom() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getFrom();
    }

    @Override
    public String getFromName() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getFromName();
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

    /**
     * @return The transfer which processed this installment, if processed
     */
    public InstallmentTransfer getTransfer() {
        return CollectionHelper.first(getTransfers());
    }

    public Date getTransferDate() {
        final InstallmentTransfer transfer = getTransfer();
        return transfer == null ? null : transfer.getDate();
    }

    public Long getTransferId() {
        return SimpleEntity.id(getTransfer());
    }

    public String getTransferTransactionNumber() {
        final InstallmentTransfer transfer = getTransfer();
        return transfer == null ? null : transfer.getTransactionNumber();
    }

    /**
     * The installment is paid to the destination account of its transaction
     */
    @Override
    public Account getTo() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getTo();
    }

    @Override
    public String getToName() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getToName();
    }

    /**
     * The transaction number is that of the transaction this installment belongs to. The number
     * of the transfer which processed it is {@link #getTransferTransactionNumber()}.
     */
    @Override
    public String getTransactionNumber() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getTransactionNumber();
    }

    public Set<InstallmentTransfer> getTransfers() {
        return transfers;
    }

    @Override
    public TransferType getType() {
        final InternalTransaction transaction = getTransaction();
        return transaction == null ? null : transaction.getType();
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

    /**
     * Replaces the transfer which processed this installment
     */
    public void setTransfer(final InstallmentTransfer transfer) {
        getTransfers().clear();
        if (transfer != null) {
            getTransfers().add(transfer);
        }
    }

    public void setTransfers(final Set<InstallmentTransfer> transfers) {
        this.transfers = transfers;
    }

}
