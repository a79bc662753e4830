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

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * A transaction performed by a user, which may generate transfers
 */
@Entity
@Table(name = "transactions")
@DiscriminatorColumn(name = "subclass")
public abstract class Transaction extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "access_client_id")
    private AccessClient accessClient;

    @Basic
    @Column(name = "amount")
    @MaxScale
    private BigDecimal amount;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "authorization_status")
    private TransactionAuthorizationStatus authorizationStatus;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "authorization_type")
    private TransactionAuthorizationType authorizationType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id")
    private Channel channel;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "creation_type")
    private PaymentCreationType creationType;

    @OneToMany(mappedBy = "owner")
    private Set<TransactionCustomFieldValue> customValues = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    @Basic
    @Column(name = "description")
    private String description;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date")
    protected Date expirationDate;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "from_id")
    private Account from;

    @Basic
    @Column(name = "from_id", insertable = false, updatable = false)
    private Long fromId;

    @Basic
    @Column(name = "from_name")
    private String fromName;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private TransactionNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "next_authorization_level_id")
    private AuthorizationLevel nextAuthorizationLevel;

    @Basic
    @Column(name = "pending_notification")
    private boolean pendingNotification;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "principal_type_id")
    private PrincipalType principalType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "received_by_id")
    private Operator receivedBy;

    @Basic
    @Column(name = "show_to_receiver")
    private boolean showToReceiver;

    @Basic
    @Column(name = "status")
    protected String status;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_id")
    private Account to;

    @Basic
    @Column(name = "to_id", insertable = false, updatable = false)
    private Long toId;

    @Basic
    @Column(name = "to_name")
    private String toName;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id")
    protected Transaction transaction;

    @Basic
    @Column(name = "transaction_number")
    private String transactionNumber;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_id")
    private TransferType type;

    public AccessClient getAccessClient() {
        return accessClient;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public TransactionAuthorizationStatus getAuthorizationStatus() {
        return authorizationStatus;
    }

    public TransactionAuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    public BasicUser getBy() {
        return by;
    }

    public Channel getChannel() {
        return channel;
    }

    public PaymentCreationType getCreationType() {
        return creationType;
    }

    public Set<TransactionCustomFieldValue> getCustomValues() {
        return customValues;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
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

    public String getFromName() {
        return fromName;
    }

    public TransactionNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return from.getNetwork();
    }

    public AuthorizationLevel getNextAuthorizationLevel() {
        return nextAuthorizationLevel;
    }

    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public Operator getReceivedBy() {
        return receivedBy;
    }

    public Account getTo() {
        return to;
    }

    public Long getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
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

    public boolean isShowToReceiver() {
        return showToReceiver;
    }

    public void setAccessClient(final AccessClient accessClient) {
        this.accessClient = accessClient;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setAuthorizationStatus(final TransactionAuthorizationStatus authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public void setAuthorizationType(final TransactionAuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public void setCreationType(final PaymentCreationType creationType) {
        this.creationType = creationType;
    }

    public void setCustomValues(final Set<TransactionCustomFieldValue> customValues) {
        this.customValues = customValues;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFrom(final Account from) {
        this.from = from;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setNextAuthorizationLevel(final AuthorizationLevel nextAuthorizationLevel) {
        this.nextAuthorizationLevel = nextAuthorizationLevel;
    }

    public void setPendingNotification(final boolean pendingNotification) {
        this.pendingNotification = pendingNotification;
    }

    public void setPrincipalType(final PrincipalType principalType) {
        this.principalType = principalType;
    }

    public void setReceivedBy(final Operator receivedBy) {
        this.receivedBy = receivedBy;
    }

    public void setShowToReceiver(final boolean showToReceiver) {
        this.showToReceiver = showToReceiver;
    }

    public void setTo(final Account to) {
        this.to = to;
    }

    public void setToName(final String toName) {
        this.toName = toName;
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
