/*
 * Abstract persistent record of an operation performed by a user. It holds the amount, the source
 * and destination accounts with display names, the authorization state, channel, access client and
 * custom field values. Questions of who are answered by fallback chains: getPerformer and
 * getFromBasicUser prefer the acting user over getFromUser, while getReceiver and getToBasicUser
 * prefer the receiving operator over getToUser. The currency comes from the transfer type and the
 * network from the source account. Transfer entities read their description, names, channel,
 * access client and custom values from the Transaction they point to.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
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

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;

/**
 * A transaction performed by a user, which may generate transfers
 */
@Entity
@Table(name = "transactions")
@DiscriminatorColumn(name = "subclass")
public abstract class Transaction extends BaseEntity implements Trans,
        EntityWithCustomValues<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, TransactionCustomFieldValue> {

    private static final long serialVersionUID = 1L;

    /**
     * Lazy link to the access client used; Transfer.getAccessClient reads it through its
     * transaction.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "access_client_id")
    private AccessClient accessClient;

    @Basic
    @Column(name = "amount")
    @CurrencyScale
    private BigDecimal amount;

    /**
     * Stored as the enum name. isAuthorized and isPendingAuthorization compare against it, so a
     * null status makes both return false.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "authorization_status")
    private TransactionAuthorizationStatus authorizationStatus;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "authorization_type")
    private TransactionAuthorizationType authorizationType;

    /**
     * The user who acted. When it is null, getPerformer falls back to getFromUser.
     */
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

    /**
     * Inverse side of TransactionCustomFieldValue.owner, so a value added here must also have its
     * owner set for the link to be stored. CascadeType.ALL makes persisting or removing the
     * transaction do the same to its values. Transfers return this same set from their
     * getCustomValues.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
    private Set<TransactionCustomFieldValue> customValues = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    @Basic
    @Column(name = "description")
    private String description;

    /**
     * Protected so subclasses can assign it directly.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date")
    protected Date expirationDate;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "from_id")
    private Account from;

    /**
     * Maps the same from_id column as the from association, read-only so the two mappings do not
     * both write it. It gives the source account key without going through the lazy Account, and
     * it has no setter.
     */
    @Basic
    @Column(name = "from_id", insertable = false, updatable = false)
    private Long fromId;

    @Basic
    @Column(name = "from_name")
    private String fromName;

    /**
     * Reads the subclass discriminator column as an enum. It is read-only, so the inheritance
     * mapping keeps control of that column and no setter here changes it.
     */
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

    /**
     * The operator who took the payment for the destination user. When set, isReceived is true and
     * getReceiver returns this operator.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "received_by_id")
    private Operator receivedBy;

    /**
     * Boxed Boolean, so null is a third state beside true and false. In this class it is read and
     * written only through the _persistence_ methods below.
     */
    @Basic
    @Column(name = "show_to_receiver")
    private Boolean showToReceiver;

    /**
     * Protected free-text status, also reached through the _persistence_ accessors below.
     */
    @Basic
    @Column(name = "status")
    protected String status;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_id")
    private Account to;

    /**
     * Read-only duplicate of the to_id column, like fromId.
     */
    @Basic
    @Column(name = "to_id", insertable = false, updatable = false)
    private Long toId;

    @Basic
    @Column(name = "to_name")
    private String toName;

    /**
     * Reference to another Transaction; protected so subclasses can set it directly.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_id")
    protected Transaction transaction;

    @Basic
    @Column(name = "transaction_number")
    private String transactionNumber;

    /**
     * getCurrency reads the currency from this type.
     */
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

    /**
     * @return The user or operator who performed the transaction, or else the owner of the source
     *         account
     */
    public BasicUser getFromBasicUser() {
        // Resolves through getPerformer. If that returns null, the result comes from getFromUser.
        final BasicUser performer = getPerformer();
        return performer != null ? performer : getFromUser();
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
        // Throws NullPointerException when the source account is unset.
        return from.getNetwork();
    }

    public AuthorizationLevel getNextAuthorizationLevel() {
        return nextAuthorizationLevel;
    }

    /**
     * @return The user or operator who performed the transaction, or else the owner of the source
     *         account
     */
    public BasicUser getPerformer() {
        final BasicUser by = getBy();
        // Goes through getBy rather than the field, so an override of getBy is honoured. When the
        // result is null, getFromUser is used instead.
        return by != null ? by : getFromUser();
    }

    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public Operator getReceivedBy() {
        return receivedBy;
    }

    /**
     * @return The operator who received the payment on behalf of the destination user, or else the
     *         owner of the destination account
     */
    public BasicUser getReceiver() {
        final Operator receivedBy = getReceivedBy();
        // Example: a payment with receivedBy set returns that operator; one with receivedBy null
        // returns getToUser().
        return receivedBy != null ? receivedBy : getToUser();
    }

    /**
     * Returns the name given to the other side of the transaction, from the point of view of the
     * given owner
     */
    public String getRelatedName(final InternalAccountOwner owner) {
        // A debit for the given owner means the other side is the destination, so toName is
        // returned; otherwise fromName. Example: if the owner is the payer, isDebit is true and
        // the payee's name is shown.
        return isDebit(owner) ? getToName() : getFromName();
    }

    public Account getTo() {
        return to;
    }

    /**
     * @return The operator who received the transaction, or else the owner of the destination
     *         account
     */
    public BasicUser getToBasicUser() {
        // Resolves through getReceiver. If that returns null, getToUser is tried.
        final BasicUser receiver = getReceiver();
        return receiver != null ? receiver : getToUser();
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

    /**
     * @return Whether the transaction required and got authorization
     */
    public boolean isAuthorized() {
        // False for a null status and for every status other than AUTHORIZED.
        return getAuthorizationStatus() == TransactionAuthorizationStatus.AUTHORIZED;
    }

    /**
     * @return Whether the transaction is awaiting authorization
     */
    public boolean isPendingAuthorization() {
        // False for a null status and for every status other than PENDING_AUTHORIZATION.
        return getAuthorizationStatus() == TransactionAuthorizationStatus.PENDING_AUTHORIZATION;
    }

    public boolean isPendingNotification() {
        return pendingNotification;
    }

    /**
     * @return Whether the payment was received by an operator of the destination user
     */
    public boolean isReceived() {
        // Depends only on receivedBy being non-null, not on any status field.
        return getReceivedBy() != null;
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

    // EclipseLink weaving support

    public Boolean _persistence_get_showToReceiver() {
        // The attribute name passed must match the field name, since it is the only thing that
        // identifies the attribute to the check.
        _persistence_checkFetched("showToReceiver");
        return showToReceiver;
    }

    public void _persistence_set_showToReceiver(final Boolean showToReceiver) {
        _persistence_checkFetchedForSet("showToReceiver");
        // The change is reported before the assignment, so this.showToReceiver still holds the old
        // value and the listener gets both old and new values.
        _persistence_propertyChange("showToReceiver", this.showToReceiver, showToReceiver);
        this.showToReceiver = showToReceiver;
    }

    public String _persistence_get_status() {
        _persistence_checkFetched("status");
        return status;
    }

    public void _persistence_set_status(final String status) {
        _persistence_checkFetchedForSet("status");
        // Same order as the setter above: report the change with the old value first, then assign.
        _persistence_propertyChange("status", this.status, status);
        this.status = status;
    }

    /**
     * The currency is that of the transfer type
     */
    @Override
    public Currency getCurrency() {
        // A null transfer type gives a null currency instead of an exception.
        final TransferType type = getType();
        return type == null ? null : type.getCurrency();
    }

    @Override
    public Class<TransactionCustomField> getCustomFieldClass() {
        // Names the concrete custom field class that EntityWithCustomValues needs for
        // transactions.
        return TransactionCustomField.class;
    }

    @Override
    public Class<TransactionCustomFieldValue> getCustomFieldValueClass() {
        // Names the concrete class of the values held in customValues.
        return TransactionCustomFieldValue.class;
    }

    /**
     * @return Where in the application the transaction is shown
     */
    public abstract Location getLocation();

    /**
     * @return The date the transaction was processed. Transactions which are processed later
     *         than created, such as authorized ones, return their own process date.
     */
    public Date getProcessDate() {
        // In the base case the processing date is the same as the creation date.
        return getDate();
    }

}
