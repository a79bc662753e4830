/*
 * Abstract persistent record of an amount moved from one account to another. It may be generated
 * by a Transaction, sit in a parent and children tree, and be charged back by a
 * ChargebackTransfer. Description, from and to names, channel, access client and custom values are
 * not stored here but read from the linked transaction, and each gives null or an empty set when
 * there is none. Status is kept per status flow as link entities in statuses, read by getStatus
 * and maintained by setStatus. The currency comes from the transfer type and the network from the
 * source account.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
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

import org.alnovel.entities.utils.RatedEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.Network;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfers.TransferNature;

/**
 * A transfer of an amount between two accounts
 */
@Entity
@Table(name = "transfers")
@DiscriminatorColumn(name = "subclass")
public abstract class Transfer extends NetworkedEntity implements Trans, RatedEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Annotated MaxScale, whereas Transaction.amount uses CurrencyScale.
     */
    @Basic
    @Column(name = "amount")
    @MaxScale
    private BigDecimal amount;

    /**
     * Lazy link to the chargeback that reversed this transfer; null when none is set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "charged_back_by_id")
    private ChargebackTransfer chargedBackBy;

    /**
     * Inverse side of parent, with no cascade, so the tree is stored through each child's
     * setParent and not through edits to this list.
     */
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

    /**
     * Read-only duplicate of the from_id column, so the source key is available without going
     * through the lazy Account.
     */
    @Basic
    @Column(name = "from_id", insertable = false, updatable = false)
    private Long fromId;

    /**
     * Reads the subclass discriminator as an enum; it is read-only, so the inheritance mapping
     * keeps control of the column.
     */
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

    /**
     * Link rows between this transfer and its status flows. Cascade persists links added by
     * setStatus, and orphanRemoval deletes a link's row once it is taken out of this set.
     */
    @OneToMany(mappedBy = "transfer", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<TransferTransferStatusFlow> statuses = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_id")
    private Account to;

    /**
     * Read-only duplicate of the to_id column.
     */
    @Basic
    @Column(name = "to_id", insertable = false, updatable = false)
    private Long toId;

    /**
     * The generating transaction, read by the delegating getters below.
     */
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
        // Throws NullPointerException when the source account is unset.
        return from.getNetwork();
    }

    public Transfer getParent() {
        return parent;
    }

    /**
     * Returns the current status of this transfer in the given status flow, or null if none
     */
    public TransferStatus getStatus(final TransferStatusFlow flow) {
        // Linear scan where the first link whose flow equals the argument wins. Through
        // Objects.equals, a null flow matches a link whose flow is null.
        for (final TransferTransferStatusFlow status : getStatuses()) {
            if (Objects.equals(flow, status.getFlow())) {
                return status.getStatus();
            }
        }
        return null;
    }

    public Set<TransferTransferStatusFlow> getStatuses() {
        return statuses;
    }

    public Account getTo() {
        return to;
    }

    /**
     * The destination of a transfer is always an account, so its owner is an internal one
     */
    @Override
    public InternalAccountOwner getToOwner() {
        final Account to = getTo();
        // A null destination account gives a null owner.
        return to == null ? null : to.getOwner();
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

    /**
     * Sets the status of this transfer in the given status flow. A null status removes the
     * transfer from the flow.
     */
    public void setStatus(final TransferStatusFlow flow, final TransferStatus status) {
        // Uses an explicit iterator so the matching link can be removed during the scan without a
        // ConcurrentModificationException.
        for (final Iterator<TransferTransferStatusFlow> it = getStatuses().iterator(); it.hasNext();) {
            final TransferTransferStatusFlow current = it.next();
            if (Objects.equals(flow, current.getFlow())) {
                if (status == null) {
                    // Removing the link from the set is enough: orphanRemoval deletes its row.
                    it.remove();
                } else {
                    current.setStatus(status);
                }
                // Stops at the first match. Links are added only when no match exists, so calls
                // through this method keep at most one link per flow.
                return;
            }
        }
        // Example: flow F with no link and status S gives a new link (this, F, S). Flow F with no
        // link and a null status changes nothing.
        if (status != null) {
            final TransferTransferStatusFlow current = new TransferTransferStatusFlow();
            // Sets the owning side of the mappedBy transfer association; membership in the set
            // alone does not store the link.
            current.setTransfer(this);
            current.setFlow(flow);
            current.setStatus(status);
            getStatuses().add(current);
        }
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

    @Override
    public AccessClient getAccessClient() {
        final Transaction transaction = getTransaction();
        // A transfer with no transaction has no access client.
        return transaction == null ? null : transaction.getAccessClient();
    }

    @Override
    public Channel getChannel() {
        final Transaction transaction = getTransaction();
        // A transfer with no transaction has no channel.
        return transaction == null ? null : transaction.getChannel();
    }

    /**
     * The currency is that of the transfer type
     */
    @Override
    public Currency getCurrency() {
        final TransferType type = getType();
        // Null-safe: a null type gives a null currency.
        return type == null ? null : type.getCurrency();
    }

    /**
     * Transfers have the custom values of the transaction which generated them
     */
    @Override
    public Set<TransactionCustomFieldValue> getCustomValues() {
        final Transaction transaction = getTransaction();
        // Without a transaction this is Collections.emptySet(), which is immutable, so adding to
        // it throws UnsupportedOperationException. Otherwise it is the transaction's own live set,
        // and changes made through it land on the transaction.
        return transaction == null ? Collections.emptySet() : transaction.getCustomValues();
    }

    /**
     * Transfers have the description of the transaction which generated them
     */
    public String getDescription() {
        final Transaction transaction = getTransaction();
        // Null when there is no transaction or the transaction has no description.
        return transaction == null ? null : transaction.getDescription();
    }

    @Override
    public String getFromName() {
        final Transaction transaction = getTransaction();
        // The source name as recorded on the transaction, not derived from the source account.
        return transaction == null ? null : transaction.getFromName();
    }

    @Override
    public String getToName() {
        final Transaction transaction = getTransaction();
        // The destination name as recorded on the transaction, or null without one.
        return transaction == null ? null : transaction.getToName();
    }

    /**
     * @return The kind of this transfer, matching the discriminator of each subclass
     */
    public abstract TransferNature getTransferNature();

}
