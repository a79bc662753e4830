/*
 * Abstract configuration entity for one kind of transfer. It holds the source and destination
 * account types, direction, description rules, limit and locking flags, chargeback window, initial
 * statuses and the allowed status flows. Currency and network both come from the source account
 * type, so that association anchors every transfer of the type; Transfer and Transaction read
 * their currency through here. isFromSystem, isFromUser, isToSystem and isToUser classify each end
 * by the concrete account type class, and subclasses decide isEnabled.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.Availability;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * The type of transfers, defining their source and destination account types
 */
@Entity
@Table(name = "transfer_types")
@DiscriminatorColumn(name = "subclass")
public abstract class TransferType extends ConfigurationEntity implements HasCurrency {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as the enum name; together with valueForEmptyDescription it sets the description
     * rules.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "description_availability")
    private Availability descriptionAvailability;

    /**
     * Stored as the enum name in the direction column.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "direction")
    private TransferTypeDirection direction;

    @Basic
    @Column(name = "display_template")
    private String displayTemplate;

    /**
     * Lazy link to a DRateCreationValueForTransferType. Its accessors are spelled
     * getdRateCreationValue and setdRateCreationValue with a lowercase d.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "d_rate_creation_value_id")
    private DRateCreationValueForTransferType dRateCreationValue;

    /**
     * The source account type, marked OwnerEntity. getCurrency and getNetwork both read through
     * it, and getNetwork throws NullPointerException when it is unset.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @OwnerEntity
    @JoinColumn(name = "from_account_type_id")
    private AccountType from;

    @Basic
    @Column(name = "ignore_account_limits")
    private boolean ignoreAccountLimits;

    /**
     * Owning side of a many-to-many stored in transfer_types_initial_statuses, so editing this set
     * changes the stored rows.
     */
    @ManyToMany
    @JoinTable(name = "transfer_types_initial_statuses", joinColumns = @JoinColumn(name = "transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "transfer_status_id"))
    private Set<TransferStatus> initialStatuses = new HashSet<>();

    @Basic
    @Column(name = "lock_from")
    private boolean lockFrom;

    @Basic
    @Column(name = "lock_to")
    private boolean lockTo;

    /**
     * Embedded interval whose amount and field attributes are mapped to the max_chargeback_time_
     * prefixed columns.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "max_chargeback_time_time_amount")), @AttributeOverride(name = "field", column = @Column(name = "max_chargeback_time_field")) })
    private TimeInterval maxChargebackTime;

    /**
     * Reads the subclass discriminator as an enum, read-only so the inheritance mapping keeps
     * control of it.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private TransferTypeNature nature;

    @Basic
    @Column(name = "notify_payment_received")
    private boolean notifyPaymentReceived;

    /**
     * Owning side of the many-to-many stored in transfer_types_status_flows.
     */
    @ManyToMany
    @JoinTable(name = "transfer_types_status_flows", joinColumns = @JoinColumn(name = "transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "transfer_status_flow_id"))
    private Set<TransferStatusFlow> statusFlows = new HashSet<>();

    /**
     * The destination account type, classified by isToSystem and isToUser.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_account_type_id")
    private AccountType to;

    /**
     * Inverse side keyed by TransferFee.originalTransferType, so adding a fee here alone does not
     * store the link.
     */
    @OneToMany(mappedBy = "originalTransferType")
    private Set<TransferFee> transferFees = new HashSet<>();

    /**
     * Inverse side of TransferFilter.transferTypes; the filter side owns the join rows.
     */
    @ManyToMany(mappedBy = "transferTypes")
    private Set<TransferFilter> transferFilters = new HashSet<>();

    @Basic
    @Column(name = "value_for_empty_description")
    private String valueForEmptyDescription;

    @Override
    public DataTranslationType getDataTranslationType() {
        // A fixed translation category shared by every transfer type.
        return DataTranslationType.TRANSFER_TYPES;
    }

    public DRateCreationValueForTransferType getdRateCreationValue() {
        return dRateCreationValue;
    }

    public Availability getDescriptionAvailability() {
        return descriptionAvailability;
    }

    public TransferTypeDirection getDirection() {
        return direction;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public AccountType getFrom() {
        return from;
    }

    public Set<TransferStatus> getInitialStatuses() {
        return initialStatuses;
    }

    public TimeInterval getMaxChargebackTime() {
        return maxChargebackTime;
    }

    public TransferTypeNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        // Throws NullPointerException when the source account type is unset.
        return from.getNetwork();
    }

    public Set<TransferStatusFlow> getStatusFlows() {
        return statusFlows;
    }

    public AccountType getTo() {
        return to;
    }

    public Set<TransferFee> getTransferFees() {
        return transferFees;
    }

    public Set<TransferFilter> getTransferFilters() {
        return transferFilters;
    }

    public String getValueForEmptyDescription() {
        return valueForEmptyDescription;
    }

    /**
     * @return Whether the source account type is a system account type
     */
    public boolean isFromSystem() {
        // instanceof is false for null, so an unset source makes both isFromSystem and isFromUser
        // false. A source of any other AccountType subclass also makes both false.
        return getFrom() instanceof SystemAccountType;
    }

    /**
     * @return Whether the source account type is a user account type
     */
    public boolean isFromUser() {
        // False when the source type is unset or is not a UserAccountType.
        return getFrom() instanceof UserAccountType;
    }

    public boolean isIgnoreAccountLimits() {
        return ignoreAccountLimits;
    }

    public boolean isLockFrom() {
        return lockFrom;
    }

    public boolean isLockTo() {
        return lockTo;
    }

    public boolean isNotifyPaymentReceived() {
        return notifyPaymentReceived;
    }

    /**
     * @return Whether the destination account type is a system account type
     */
    public boolean isToSystem() {
        // As with the source checks, an unset destination makes both isToSystem and isToUser
        // false.
        return getTo() instanceof SystemAccountType;
    }

    /**
     * @return Whether the destination account type is a user account type
     */
    public boolean isToUser() {
        // False when the destination type is unset or is not a UserAccountType.
        return getTo() instanceof UserAccountType;
    }

    public void setdRateCreationValue(final DRateCreationValueForTransferType dRateCreationValue) {
        this.dRateCreationValue = dRateCreationValue;
    }

    public void setDescriptionAvailability(final Availability descriptionAvailability) {
        this.descriptionAvailability = descriptionAvailability;
    }

    public void setDirection(final TransferTypeDirection direction) {
        this.direction = direction;
    }

    public void setDisplayTemplate(final String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public void setFrom(final AccountType from) {
        this.from = from;
    }

    public void setIgnoreAccountLimits(final boolean ignoreAccountLimits) {
        this.ignoreAccountLimits = ignoreAccountLimits;
    }

    /**
     * Replaces the whole set; as the owning side, the join rows follow whatever set is in place
     * when changes are written.
     */
    public void setInitialStatuses(final Set<TransferStatus> initialStatuses) {
        this.initialStatuses = initialStatuses;
    }

    public void setLockFrom(final boolean lockFrom) {
        this.lockFrom = lockFrom;
    }

    public void setLockTo(final boolean lockTo) {
        this.lockTo = lockTo;
    }

    public void setMaxChargebackTime(final TimeInterval maxChargebackTime) {
        this.maxChargebackTime = maxChargebackTime;
    }

    public void setNotifyPaymentReceived(final boolean notifyPaymentReceived) {
        this.notifyPaymentReceived = notifyPaymentReceived;
    }

    /**
     * Replaces the whole set of allowed flows; the owning-side join table follows the new set.
     */
    public void setStatusFlows(final Set<TransferStatusFlow> statusFlows) {
        this.statusFlows = statusFlows;
    }

    public void setTo(final AccountType to) {
        this.to = to;
    }

    /**
     * Replaces only the inverse-side collection; the stored fee links depend on each TransferFee's
     * originalTransferType.
     */
    public void setTransferFees(final Set<TransferFee> transferFees) {
        this.transferFees = transferFees;
    }

    public void setTransferFilters(final Set<TransferFilter> transferFilters) {
        this.transferFilters = transferFilters;
    }

    public void setValueForEmptyDescription(final String valueForEmptyDescription) {
        this.valueForEmptyDescription = valueForEmptyDescription;
    }

    /**
     * The currency is that of the source account type
     */
    public Currency getCurrency() {
        final AccountType from = getFrom();
        // Null-safe: an unset source account type gives a null currency, unlike getNetwork.
        return from == null ? null : from.getCurrency();
    }

    /**
     * @return Whether transfers of this type can be performed
     */
    public abstract boolean isEnabled();

}
