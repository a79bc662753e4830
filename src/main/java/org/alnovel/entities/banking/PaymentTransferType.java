/*
 * Maps the payment kind of transfer type as a JPA entity whose rows carry the discriminator
 * PAYMENT. It holds the settings that govern such payments: amount and count limits, authorization
 * levels, feedback timing, scheduling and recurrence flags, and restriction sets of groups, users,
 * channels and principal types. Most members are plain accessors over mapped columns and join
 * tables. The logic lies in addAuthorizationLevel, which keeps both sides of the level
 * relationship in step; in isUseFixedAmount and getFixedAmount, which derive a fixed amount from
 * equal minimum and maximum; and in the is-getters, which read a null flag as false. Collections
 * are handed out live, so callers change the entity's state directly.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.transfertypes.MaturityPolicy;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeRestrictTo;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.TransactionFeedbackSetting;
import org.alnovel.model.utils.TimeField;
import org.alnovel.utils.BigDecimalHelper;

/**
 * Transfer types that manage payments
 */
@Entity
@DiscriminatorValue("PAYMENT")
public class PaymentTransferType extends TransferType {
    static final long serialVersionUID = 8224776681925951039L;

    /**
     * Wrapper Boolean, so the column may hold null. isEnabled folds null to false, while
     * setEnabled takes a primitive and so always stores a non-null value.
     */
    @Basic
    @Column(name = "enabled")
    private Boolean enabled;

    /**
     * Unlike most flags here this is a primitive, so a new instance starts as false and no null
     * can be held. The Boolean.TRUE.equals in isRequiresAuthorization therefore just returns the
     * stored value.
     */
    @Basic
    @Column(name = "requires_authorization")
    private boolean requiresAuthorization;

    /**
     * Mapped as a large object column, so the message text is not held to an ordinary column
     * length.
     */
    @Basic
    @Lob
    @Column(name = "confirmation_message")
    private String confirmationMessage;
    /**
     * Inverse side of the relationship: AuthorizationLevel's transferType owns the foreign key,
     * and only that back-reference is written, which is why addAuthorizationLevel sets it.
     * Removing this type cascades removal to its levels. Loaded lists come sorted ascending by
     * level, while entries added in memory are appended and not re-sorted.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "transferType")
    @OrderBy("level")
    private List<AuthorizationLevel> authorizationLevels = new ArrayList<AuthorizationLevel>();

    /**
     * Stored by constant name, so renaming a MaturityPolicy constant leaves existing rows
     * unreadable, while reordering constants is harmless. The same holds for every EnumType.STRING
     * field in this entity.
     */
    @Basic
    @Column(name = "maturity_policy")
    @Enumerated(EnumType.STRING)
    private MaturityPolicy maturityPolicy;

    @Basic
    @Column(name = "maturity_history_size")
    private Integer maturityHistorySize;

    /**
     * Owning side of a many-to-many through transfer_types_custom_fields, so adding to or removing
     * from this set changes the join rows when the entity is flushed.
     */
    @ManyToMany
    @JoinTable(name = "transfer_types_custom_fields", joinColumns = @JoinColumn(name = "transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "custom_field_id"))
    private Set<TransactionCustomField> customFields = new HashSet<TransactionCustomField>();

    /**
     * Primitive like requiresAuthorization, so it defaults to false and its is-getter returns it
     * unchanged; allowToCustomName below behaves the same.
     */
    @Basic
    @Column(name = "allow_from_custom_name")
    private boolean allowFromCustomName;

    @Basic
    @Column(name = "allow_to_custom_name")
    private boolean allowToCustomName;
    
    @Basic
    @Column(name = "default_feedback_comments")
    private String defaultFeedbackComments;
    
    @Basic
    @Column(name = "payment_restrict_to")
    @Enumerated(EnumType.STRING)
    private PaymentTransferTypeRestrictTo restrictTo;

    /**
     * Owning side, with join rows in payment_transfer_types_groups keyed by transfer_type_id and
     * group_id. It starts empty so a new instance can be filled without a null check.
     */
    @ManyToMany
    @JoinTable(name = "payment_transfer_types_groups", joinColumns = @JoinColumn(name = "transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> restrictToGroups = new HashSet<BasicGroup>();

    @ManyToMany
    @JoinTable(name = "payment_transfer_types_users", joinColumns = @JoinColumn(name = "transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<User> restrictToUsers = new HashSet<User>();

    /**
     * Upper bound for a single payment. Together with minAmount it decides isUseFixedAmount. Null
     * is allowed, and this class never checks that minAmount stays at or below it.
     */
    @Basic
    @Column(name = "payment_max_amount")
    @CurrencyScale
    private BigDecimal maxAmount;

    /**
     * Lower bound for a single payment; it is also the value getFixedAmount returns when the two
     * bounds match.
     */
    @Basic
    @Column(name = "payment_min_amount")
    @CurrencyScale
    private BigDecimal minAmount;

    /**
     * The per-day, per-week, per-month and per-year caps, and the pinless variants further down,
     * are only stored here. No method of this class compares them with each other or with
     * maxAmount.
     */
    @Basic
    @Column(name = "payment_max_amount_per_day")
    @CurrencyScale
    private BigDecimal maxAmountPerDay;

    @Basic
    @Column(name = "payment_max_amount_per_week")
    @CurrencyScale
    private BigDecimal maxAmountPerWeek;

    @Basic
    @Column(name = "payment_max_amount_per_month")
    @CurrencyScale
    private BigDecimal maxAmountPerMonth;

    @Basic
    @Column(name = "payment_max_amount_per_year")
    @CurrencyScale
    private BigDecimal maxAmountPerYear;

    @Basic
    @Column(name = "payment_max_amount_pinless")
    @CurrencyScale
    private BigDecimal maxAmountPinless;

    @Basic
    @Column(name = "payment_max_amount_pinless_trusted_devices")
    @CurrencyScale
    private BigDecimal maxAmountPinlessTrustedDevices;

    @Basic
    @Column(name = "payment_max_amount_per_day_pinless")
    @CurrencyScale
    private BigDecimal maxAmountPerDayPinless;

    @Basic
    @Column(name = "payment_max_amount_per_day_pinless_trusted_devices")
    @CurrencyScale
    private BigDecimal maxAmountPerDayPinlessTrustedDevices;

    /**
     * Counts of transfers rather than amounts, hence Integer. Null is a valid stored value and is
     * passed through unchanged by the getter.
     */
    @Basic
    @Column(name = "payment_max_transfers_per_day")
    private Integer maxTransfersPerDay;

    @Basic
    @Column(name = "payment_max_transfers_per_week")
    private Integer maxTransfersPerWeek;

    @Basic
    @Column(name = "payment_max_transfers_per_month")
    private Integer maxTransfersPerMonth;

    /**
     * The trusted-device limits mirror the plain ones field for field, each in its own column.
     * Setting one never changes its plain counterpart.
     */
    @Basic
    @Column(name = "payment_max_amount_trusted_devices")
    @CurrencyScale
    private BigDecimal maxAmountTrustedDevices;

    @Basic
    @Column(name = "payment_max_amount_per_day_trusted_devices")
    @CurrencyScale
    private BigDecimal maxAmountPerDayTrustedDevices;

    @Basic
    @Column(name = "payment_max_amount_per_week_trusted_devices")
    @CurrencyScale
    private BigDecimal maxAmountPerWeekTrustedDevices;

    @Basic
    @Column(name = "payment_max_amount_per_month_trusted_devices")
    @CurrencyScale
    private BigDecimal maxAmountPerMonthTrustedDevices;

    @Basic
    @Column(name = "payment_max_amount_per_year_trusted_devices")
    @CurrencyScale
    private BigDecimal maxAmountPerYearTrustedDevices;

    @Basic
    @Column(name = "payment_max_transfers_per_day_trusted_devices")
    private Integer maxTransfersPerDayTrustedDevices;

    @Basic
    @Column(name = "payment_max_transfers_per_week_trusted_devices")
    private Integer maxTransfersPerWeekTrustedDevices;

    @Basic
    @Column(name = "payment_max_transfers_per_month_trusted_devices")
    private Integer maxTransfersPerMonthTrustedDevices;

    /**
     * TimeInterval is embedded three times in this entity, so each use overrides its amount and
     * field attributes onto distinct columns. Without the overrides the three embeddings would map
     * to the same column names.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "min_time_between_transfers_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "min_time_between_transfers_field")) })
    private TimeInterval minTimeBetweenTransfers;

    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "request_default_expiration_interval_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "request_default_expiration_interval_field")) })
    private TimeInterval defaultPaymentRequestExpirationPeriod;

    @Basic
    @Column(name = "hide_payment_request_expiration")
    private Boolean hidePaymentRequestExpirationDate;

    @Basic
    @Column(name = "skip_confirmation")
    private Boolean skipConfirmation;

    /**
     * Owning side via payment_transfer_types_channels. getChannels hands out this same set, so
     * changes callers make to it are persisted.
     */
    @ManyToMany
    @JoinTable(name = "payment_transfer_types_channels", joinColumns = @JoinColumn(name = "transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "channel_id"))
    private Set<Channel> channels = new HashSet<Channel>();

    /**
     * Owning side via payment_transfer_types_principal_types; like the other owning sets, it
     * starts empty and is returned without copying.
     */
    @ManyToMany
    @JoinTable(name = "payment_transfer_types_principal_types", joinColumns = @JoinColumn(name = "transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> principalTypes = new HashSet<PrincipalType>();

    @Basic
    @Column(name = "payment_priority")
    private Boolean priority;
    
    /**
     * Null reads as false through isRequiresFeedback. The feedback day counts below are stored
     * whether or not this flag is set.
     */
    @Basic
    @Column(name = "transaction_requires_feedback")
    private Boolean requiresFeedback;
    
    @Basic
    @Column(name = "transaction_feedback_setting")
    @Enumerated(EnumType.STRING)
    private TransactionFeedbackSetting feedbackSetting;

    /**
     * Specify when the transaction feedbacks become enabled in transactions of this type
     */
    @Basic
    @Column(name = "transaction_feedback_enabled_since")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date feedbackEnabledSince;

    /**
     * Number of days the transaction feedbacks have
     */
    @Basic
    @Column(name = "transaction_feedback_expiration_days")
    private Integer feedbackExpirationDays;

    /**
     * Days after the payment occurs to send a reminder about requiring feedbacks <br>
     */
    @Basic
    @Column(name = "transaction_feedback_reminder_days")
    private Integer feedbackReminderDays;

    /**
     * Nullable and stored as given. This class enforces no relation between it and the other
     * feedback day counts.
     */
    @Basic
    @Column(name = "max_days_to_change_feedback")
    private Integer maxDaysToChangeFeedback;
    
    /**
     * Days before expiration of the transaction feedbacks to send a reminder before expiration.
     */
    @Basic
    @Column(name = "transaction_feedback_expiration_reminder_days")
    private Integer feedbackExpirationReminderDays;
    
    /**
     * Like the other feedback day counts, it has no default and no range check in this class.
     */
    @Basic
    @Column(name = "transaction_feedback_reply_expiration_days")
    private Integer feedbackReplyExpirationDays;

    /**
     * Stored by name, as with the other enum columns; null is kept as null.
     */
    @Basic
    @Column(name = "transaction_default_feedback_level")
    @Enumerated(EnumType.STRING)
    private ReferenceLevel defaultFeedbackLevel;

    /**
     * The recurring and scheduled flags are independent columns. Turning off
     * allowsScheduledPayments does not clear showScheduledPaymentsToReceiver or
     * reserveTotalAmountOnScheduledPayments.
     */
    @Basic
    @Column(name = "allows_recurring_payments")
    private Boolean allowsRecurringPayments;

    @Basic
    @Column(name = "show_recurring_payments_to_receiver")
    private Boolean showRecurringPaymentsToReceiver;

    @Basic
    @Column(name = "allows_scheduled_payments")
    private Boolean allowsScheduledPayments;

    @Basic
    @Column(name = "reserve_total_amount_on_scheduled_payments")
    private Boolean reserveTotalAmountOnScheduledPayments;

    @Basic
    @Column(name = "show_scheduled_payments_to_receiver")
    private Boolean showScheduledPaymentsToReceiver;

    /**
     * The only flag whose setter takes a Boolean, so it alone can be set back to null after
     * creation. isNotifyPaymentPerformed still reports null as false.
     */
    @Basic
    @Column(name = "notify_payment_performed")
    private Boolean notifyPaymentPerformed;

    /**
     * Nullable Integer, read and written as given, with no bound applied in this class.
     */
    @Basic
    @Column(name = "max_installments")
    private Integer maxInstallments;

    /**
     * This and the sets below are inverse sides of many-to-many mappings owned by the product
     * entities, so changes made through them are not written to the join tables. They are not
     * initialised and have no accessors in this class.
     */
    @ManyToMany(mappedBy = "systemPayments")
    private Set<AdminProduct> systemPaymentsOnProducts;

    @ManyToMany(mappedBy = "myPaymentTypes")
    private Set<MemberProduct> myPaymentsOnProducts;

    @ManyToMany(mappedBy = "paymentsAsUser")
    private Set<UserManagementProduct> userPaymentsOnProducts;

    @ManyToMany(mappedBy = "chargebackPaymentsToUser")
    private Set<UserManagementProduct> chargebackPaymentsToUserOnProducts;

    @ManyToMany(mappedBy = "chargebackPaymentsToSystem")
    private Set<AdminProduct> chargebackPaymentsToSystemOnProducts;

    @ManyToMany(mappedBy = "systemToUserExternalPayments")
    private Set<AdminProduct> systemToUserExternalPaymentOnProducts;

    @ManyToMany(mappedBy = "externalPaymentsAsUser")
    private Set<UserManagementProduct> externalPaymentsAsUserOnProducts;

    @ManyToMany(mappedBy = "myExternalPaymentTypes")
    private Set<MemberProduct> myExternalPaymentTypesOnProducts;

    /**
     * Starts at 30 days for an instance built in code; loading a row replaces it with the row's
     * column values. The setter accepts null, so callers cannot rely on the default surviving.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "authorization_expiration_period_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "authorization_expiration_period_field")) })
    private TimeInterval authorizationExpirationPeriod = new TimeInterval(30, TimeField.DAYS);
    
    @Column(name = "reserve_approved_ticket_amount")
    private Boolean reserveApprovedTicketAmount;

    /**
     * Adds to the in-memory list and sets the level's back-reference in one step, so both sides
     * agree before flush; without setTransferType the level would not be linked in the database.
     * It goes through getAuthorizationLevels, so after setAuthorizationLevels(null) this call
     * throws NullPointerException. Adding the same level twice lists it twice.
     */
    public void addAuthorizationLevel(final AuthorizationLevel level) {
        getAuthorizationLevels().add(level);
        level.setTransferType(this);
    }

    public TimeInterval getAuthorizationExpirationPeriod() {
        return authorizationExpirationPeriod;
    }

    /**
     * Returns the live list, ordered by level as loaded. Callers that add to it directly must also
     * set the level's transfer type, as addAuthorizationLevel does.
     */
    public List<AuthorizationLevel> getAuthorizationLevels() {
        return authorizationLevels;
    }

    public Set<Channel> getChannels() {
        return channels;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    /**
     * Returns the owning set itself, not a copy, so edits flow into transfer_types_custom_fields
     * on flush.
     */
    public Set<TransactionCustomField> getCustomFields() {
        return customFields;
    }

    public String getDefaultFeedbackComments() {
        return defaultFeedbackComments;
    }

    public ReferenceLevel getDefaultFeedbackLevel() {
        return defaultFeedbackLevel;
    }

    public TimeInterval getDefaultPaymentRequestExpirationPeriod() {
        return defaultPaymentRequestExpirationPeriod;
    }

    public Date getFeedbackEnabledSince() {
        return feedbackEnabledSince;
    }

    public Integer getFeedbackExpirationDays() {
        return feedbackExpirationDays;
    }

    public Integer getFeedbackExpirationReminderDays() {
        return feedbackExpirationReminderDays;
    }

    public Integer getFeedbackReminderDays() {
        return feedbackReminderDays;
    }

    public Integer getFeedbackReplyExpirationDays() {
        return feedbackReplyExpirationDays;
    }

    public TransactionFeedbackSetting getFeedbackSetting() {
        return feedbackSetting;
    }

    /**
     * Returns the fixed amount if this type specifies a fixed amount, or null otherwise
     */
    @CurrencyScale
    public BigDecimal getFixedAmount() {
        // Example: minAmount 25 and maxAmount 25 make isUseFixedAmount true, and this returns the
        // minAmount instance itself. minAmount 10 with maxAmount 50, or a null minAmount, returns
        // null.
        return isUseFixedAmount() ? getMinAmount() : null;
    }

    public Integer getMaturityHistorySize() {
        return maturityHistorySize;
    }

    public MaturityPolicy getMaturityPolicy() {
        return maturityPolicy;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public BigDecimal getMaxAmountPerDay() {
        return maxAmountPerDay;
    }

    public BigDecimal getMaxAmountPerDayPinless() {
        return maxAmountPerDayPinless;
    }

    public BigDecimal getMaxAmountPerDayPinlessTrustedDevices() {
        return maxAmountPerDayPinlessTrustedDevices;
    }

    public BigDecimal getMaxAmountPerDayTrustedDevices() {
        return maxAmountPerDayTrustedDevices;
    }

    public BigDecimal getMaxAmountPerMonth() {
        return maxAmountPerMonth;
    }

    public BigDecimal getMaxAmountPerMonthTrustedDevices() {
        return maxAmountPerMonthTrustedDevices;
    }

    public BigDecimal getMaxAmountPerWeek() {
        return maxAmountPerWeek;
    }

    public BigDecimal getMaxAmountPerWeekTrustedDevices() {
        return maxAmountPerWeekTrustedDevices;
    }

    public BigDecimal getMaxAmountPerYear() {
        return maxAmountPerYear;
    }

    public BigDecimal getMaxAmountPerYearTrustedDevices() {
        return maxAmountPerYearTrustedDevices;
    }

    public BigDecimal getMaxAmountPinless() {
        return maxAmountPinless;
    }

    public BigDecimal getMaxAmountPinlessTrustedDevices() {
        return maxAmountPinlessTrustedDevices;
    }

    public BigDecimal getMaxAmountTrustedDevices() {
        return maxAmountTrustedDevices;
    }

    public Integer getMaxDaysToChangeFeedback() {
        return maxDaysToChangeFeedback;
    }

    public Integer getMaxInstallments() {
        return maxInstallments;
    }

    public Integer getMaxTransfersPerDay() {
        return maxTransfersPerDay;
    }

    public Integer getMaxTransfersPerDayTrustedDevices() {
        return maxTransfersPerDayTrustedDevices;
    }

    public Integer getMaxTransfersPerMonth() {
        return maxTransfersPerMonth;
    }

    public Integer getMaxTransfersPerMonthTrustedDevices() {
        return maxTransfersPerMonthTrustedDevices;
    }

    public Integer getMaxTransfersPerWeek() {
        return maxTransfersPerWeek;
    }

    public Integer getMaxTransfersPerWeekTrustedDevices() {
        return maxTransfersPerWeekTrustedDevices;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public TimeInterval getMinTimeBetweenTransfers() {
        return minTimeBetweenTransfers;
    }

    @Override
    public TransferTypeNature getNature() {
        // Fixed for the class and not read from any column; it matches the PAYMENT discriminator
        // value declared on the entity.
        return TransferTypeNature.PAYMENT;
    }

    public Set<PrincipalType> getPrincipalTypes() {
        return principalTypes;
    }

    public PaymentTransferTypeRestrictTo getRestrictTo() {
        return restrictTo;
    }

    public Set<BasicGroup> getRestrictToGroups() {
        return restrictToGroups;
    }

    /**
     * Returns the owning set itself; emptying it deletes the join rows in
     * payment_transfer_types_users on flush.
     */
    public Set<User> getRestrictToUsers() {
        return restrictToUsers;
    }

    public boolean isAllowFromCustomName() {
        return Boolean.TRUE.equals(allowFromCustomName);
    }

    public boolean isAllowsRecurringPayments() {
        return Boolean.TRUE.equals(allowsRecurringPayments);
    }

    public boolean isAllowsScheduledPayments() {
        return Boolean.TRUE.equals(allowsScheduledPayments);
    }

    public boolean isAllowToCustomName() {
        return Boolean.TRUE.equals(allowToCustomName);
    }

    @Override
    public boolean isEnabled() {
        // Overrides the superclass flag, so a row whose enabled column is null counts as disabled.
        return Boolean.TRUE.equals(enabled);
    }

    public boolean isHidePaymentRequestExpirationDate() {
        return Boolean.TRUE.equals(hidePaymentRequestExpirationDate);
    }

    public boolean isNotifyPaymentPerformed() {
        return Boolean.TRUE.equals(notifyPaymentPerformed);
    }

    public boolean isPriority() {
        return Boolean.TRUE.equals(priority);
    }

    public boolean isRequiresAuthorization() {
        return Boolean.TRUE.equals(requiresAuthorization);
    }

    public boolean isRequiresFeedback() {
        return Boolean.TRUE.equals(requiresFeedback);
    }
    
    public boolean isReserveApprovedTicketAmount() {
        return Boolean.TRUE.equals(reserveApprovedTicketAmount);
    }

    public boolean isReserveTotalAmountOnScheduledPayments() {
        return Boolean.TRUE.equals(reserveTotalAmountOnScheduledPayments);
    }

    public boolean isShowRecurringPaymentsToReceiver() {
        return Boolean.TRUE.equals(showRecurringPaymentsToReceiver);
    }

    public boolean isShowScheduledPaymentsToReceiver() {
        return Boolean.TRUE.equals(showScheduledPaymentsToReceiver);
    }

    public boolean isSkipConfirmation() {
        return Boolean.TRUE.equals(skipConfirmation);
    }

    /**
     * Returns whether this payment type is configured so the payment value is fixed
     */
    public boolean isUseFixedAmount() {
        // The null check guards only minAmount; how a null maxAmount or differently scaled values
        // compare is left to BigDecimalHelper.areEquals. A fixed amount is therefore expressed by
        // setting both bounds to the same value, for example 100 and 100.
        return minAmount != null && BigDecimalHelper.areEquals(minAmount, maxAmount);
    }

    public void setAllowFromCustomName(final boolean allowFromCustomName) {
        this.allowFromCustomName = allowFromCustomName;
    }

    public void setAllowsRecurringPayments(final boolean allowsRecurringPayments) {
        this.allowsRecurringPayments = allowsRecurringPayments;
    }

    public void setAllowsScheduledPayments(final boolean allowsScheduledPayments) {
        this.allowsScheduledPayments = allowsScheduledPayments;
    }

    public void setAllowToCustomName(final boolean allowToCustomName) {
        this.allowToCustomName = allowToCustomName;
    }

    public void setAuthorizationExpirationPeriod(final TimeInterval authorizationExpirationPeriod) {
        this.authorizationExpirationPeriod = authorizationExpirationPeriod;
    }

    /**
     * Replaces the list reference without setting any level's transferType, so setting the
     * back-references of the new entries is left to the caller.
     */
    public void setAuthorizationLevels(final List<AuthorizationLevel> authorizationLevels) {
        this.authorizationLevels = authorizationLevels;
    }

    /**
     * Swaps the whole set; because this is the owning side, the channel join rows are rewritten to
     * match on flush.
     */
    public void setChannels(final Set<Channel> channels) {
        this.channels = channels;
    }

    public void setConfirmationMessage(final String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public void setCustomFields(final Set<TransactionCustomField> customFields) {
        this.customFields = customFields;
    }

    public void setDefaultFeedbackComments(final String defaultFeedbackComments) {
        this.defaultFeedbackComments = defaultFeedbackComments;
    }

    public void setDefaultFeedbackLevel(final ReferenceLevel defaultFeedbackLevel) {
        this.defaultFeedbackLevel = defaultFeedbackLevel;
    }

    public void setDefaultPaymentRequestExpirationPeriod(final TimeInterval defaultPaymentRequestExpirationPeriod) {
        this.defaultPaymentRequestExpirationPeriod = defaultPaymentRequestExpirationPeriod;
    }

    /**
     * The primitive argument is autoboxed, so once set the enabled column is never null again
     * through this setter.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setFeedbackEnabledSince(final Date feedbackEnabledSince) {
        this.feedbackEnabledSince = feedbackEnabledSince;
    }

    public void setFeedbackExpirationDays(final Integer feedbackExpirationDays) {
        this.feedbackExpirationDays = feedbackExpirationDays;
    }

    public void setFeedbackExpirationReminderDays(final Integer feedbackExpirationReminderDays) {
        this.feedbackExpirationReminderDays = feedbackExpirationReminderDays;
    }

    public void setFeedbackReminderDays(final Integer feedbackReminderDays) {
        this.feedbackReminderDays = feedbackReminderDays;
    }

    public void setFeedbackReplyExpirationDays(final Integer feedbackReplyExpirationDays) {
        this.feedbackReplyExpirationDays = feedbackReplyExpirationDays;
    }

    public void setFeedbackSetting(final TransactionFeedbackSetting feedbackSetting) {
        this.feedbackSetting = feedbackSetting;
    }

    public void setHidePaymentRequestExpirationDate(final boolean hidePaymentRequestExpirationDate) {
        this.hidePaymentRequestExpirationDate = hidePaymentRequestExpirationDate;
    }

    public void setMaturityHistorySize(final Integer maturityHistorySize) {
        this.maturityHistorySize = maturityHistorySize;
    }

    public void setMaturityPolicy(final MaturityPolicy maturityPolicy) {
        this.maturityPolicy = maturityPolicy;
    }

    /**
     * Changing either bound can switch isUseFixedAmount on or off. With minAmount 20, setting
     * maxAmount from 50 to 20 makes getFixedAmount return 20.
     */
    public void setMaxAmount(final BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMaxAmountPerDay(final BigDecimal maxAmountPerDay) {
        this.maxAmountPerDay = maxAmountPerDay;
    }

    public void setMaxAmountPerDayPinless(final BigDecimal maxAmountPerDayPinless) {
        this.maxAmountPerDayPinless = maxAmountPerDayPinless;
    }

    public void setMaxAmountPerDayPinlessTrustedDevices(final BigDecimal maxAmountPerDayPinlessTrustedDevices) {
        this.maxAmountPerDayPinlessTrustedDevices = maxAmountPerDayPinlessTrustedDevices;
    }

    public void setMaxAmountPerDayTrustedDevices(final BigDecimal maxAmountPerDayTrustedDevices) {
        this.maxAmountPerDayTrustedDevices = maxAmountPerDayTrustedDevices;
    }

    public void setMaxAmountPerMonth(final BigDecimal maxAmountPerMonth) {
        this.maxAmountPerMonth = maxAmountPerMonth;
    }

    public void setMaxAmountPerMonthTrustedDevices(final BigDecimal maxAmountPerMonthTrustedDevices) {
        this.maxAmountPerMonthTrustedDevices = maxAmountPerMonthTrustedDevices;
    }

    public void setMaxAmountPerWeek(final BigDecimal maxAmountPerWeek) {
        this.maxAmountPerWeek = maxAmountPerWeek;
    }

    public void setMaxAmountPerWeekTrustedDevices(final BigDecimal maxAmountPerWeekTrustedDevices) {
        this.maxAmountPerWeekTrustedDevices = maxAmountPerWeekTrustedDevices;
    }

    public void setMaxAmountPerYear(final BigDecimal maxAmountPerYear) {
        this.maxAmountPerYear = maxAmountPerYear;
    }

    public void setMaxAmountPerYearTrustedDevices(final BigDecimal maxAmountPerYearTrustedDevices) {
        this.maxAmountPerYearTrustedDevices = maxAmountPerYearTrustedDevices;
    }

    public void setMaxAmountPinless(final BigDecimal maxAmountPinless) {
        this.maxAmountPinless = maxAmountPinless;
    }

    public void setMaxAmountPinlessTrustedDevices(final BigDecimal maxAmountPinlessTrustedDevices) {
        this.maxAmountPinlessTrustedDevices = maxAmountPinlessTrustedDevices;
    }

    public void setMaxAmountTrustedDevices(final BigDecimal maxAmountTrustedDevices) {
        this.maxAmountTrustedDevices = maxAmountTrustedDevices;
    }

    public void setMaxDaysToChangeFeedback(final Integer maxDaysToChangeFeedback) {
        this.maxDaysToChangeFeedback = maxDaysToChangeFeedback;
    }
    
    public void setMaxInstallments(final Integer maxInstallments) {
        this.maxInstallments = maxInstallments;
    }

    public void setMaxTransfersPerDay(final Integer maxTransfersPerDay) {
        this.maxTransfersPerDay = maxTransfersPerDay;
    }

    public void setMaxTransfersPerDayTrustedDevices(final Integer maxTransfersPerDayTrustedDevices) {
        this.maxTransfersPerDayTrustedDevices = maxTransfersPerDayTrustedDevices;
    }

    public void setMaxTransfersPerMonth(final Integer maxTransfersPerMonth) {
        this.maxTransfersPerMonth = maxTransfersPerMonth;
    }

    public void setMaxTransfersPerMonthTrustedDevices(final Integer maxTransfersPerMonthTrustedDevices) {
        this.maxTransfersPerMonthTrustedDevices = maxTransfersPerMonthTrustedDevices;
    }

    public void setMaxTransfersPerWeek(final Integer maxTransfersPerWeek) {
        this.maxTransfersPerWeek = maxTransfersPerWeek;
    }

    public void setMaxTransfersPerWeekTrustedDevices(final Integer maxTransfersPerWeekTrustedDevices) {
        this.maxTransfersPerWeekTrustedDevices = maxTransfersPerWeekTrustedDevices;
    }

    /**
     * Setting null turns off the fixed-amount case whatever maxAmount holds, because
     * isUseFixedAmount checks minAmount first.
     */
    public void setMinAmount(final BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinTimeBetweenTransfers(final TimeInterval minTimeBetweenTransfers) {
        this.minTimeBetweenTransfers = minTimeBetweenTransfers;
    }

    public void setNotifyPaymentPerformed(final Boolean notifyPaymentPerformed) {
        this.notifyPaymentPerformed = notifyPaymentPerformed;
    }

    public void setPrincipalTypes(final Set<PrincipalType> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setPriority(final boolean priority) {
        this.priority = priority;
    }

    public void setRequiresAuthorization(final boolean requiresAuthorization) {
        this.requiresAuthorization = requiresAuthorization;
    }

    public void setRequiresFeedback(final boolean requiresFeedback) {
        this.requiresFeedback = requiresFeedback;
    }

    public void setReserveApprovedTicketAmount(boolean reserveApprovedTicketAmount) {
        this.reserveApprovedTicketAmount = reserveApprovedTicketAmount;
    }

    public void setReserveTotalAmountOnScheduledPayments(final boolean reserveTotalAmountOnScheduledPayments) {
        this.reserveTotalAmountOnScheduledPayments = reserveTotalAmountOnScheduledPayments;
    }

    /**
     * Does not touch restrictToGroups or restrictToUsers, so entries left in those sets stay
     * persisted after the restriction kind changes.
     */
    public void setRestrictTo(final PaymentTransferTypeRestrictTo restrictTo) {
        this.restrictTo = restrictTo;
    }

    /**
     * Replaces the owning set, so on flush the group join rows are made to match the new set
     * rather than merged with the old one.
     */
    public void setRestrictToGroups(final Set<BasicGroup> restrictToGroups) {
        this.restrictToGroups = restrictToGroups;
    }

    /**
     * Same as for groups: the user join rows follow whatever set is passed in, and a later
     * getRestrictToUsers returns that same instance.
     */
    public void setRestrictToUsers(final Set<User> restrictToUsers) {
        this.restrictToUsers = restrictToUsers;
    }

    public void setShowRecurringPaymentsToReceiver(final boolean showRecurringPaymentsToReceiver) {
        this.showRecurringPaymentsToReceiver = showRecurringPaymentsToReceiver;
    }

    public void setShowScheduledPaymentsToReceiver(final boolean showScheduledPaymentsToReceiver) {
        this.showScheduledPaymentsToReceiver = showScheduledPaymentsToReceiver;
    }

    /**
     * Stores a non-null value. Only rows loaded from the database or instances never set can hold
     * null, which isSkipConfirmation reads as false.
     */
    public void setSkipConfirmation(final boolean skipConfirmation) {
        this.skipConfirmation = skipConfirmation;
    }

}
