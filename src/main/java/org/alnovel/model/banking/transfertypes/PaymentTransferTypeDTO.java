/*
 * Holds the settings of a payment transfer type on top of TransferTypeDTO: amount and count limits
 * by period, each with a TrustedDevices counterpart, authorization and confirmation options,
 * feedback settings, maturity settings, recurring and scheduled payment flags, and restrictions by
 * channel, principal type, group and user. Each setting has a field, an accessor pair and a
 * descriptor whose name string matches the field. No setter checks anything, so ranges, min
 * against max and the interplay of flags are left to other code. Primitive fields default to false
 * or zero, while wrapper, BigDecimal, enum and collection fields default to null, so null can mean
 * unset only for the latter.
 */
package org.alnovel.model.banking.transfertypes;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.TransactionFeedbackSetting;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for payment transfer type.
 */
public class PaymentTransferTypeDTO extends TransferTypeDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Declared with Boolean.class although the field is a primitive boolean, which cannot hold the
     * null a Boolean value may carry.
     */
    public static final Property<Boolean, PaymentTransferTypeDTO> ALLOWS_RECURRING_PAYMENTS = new Property<>(PaymentTransferTypeDTO.class, "allowsRecurringPayments", Boolean.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> ALLOWS_SCHEDULED_PAYMENTS = new Property<>(PaymentTransferTypeDTO.class, "allowsScheduledPayments", Boolean.class);
    /**
     * allowFromCustomName and allowToCustomName use Boolean wrappers, unlike
     * allowsRecurringPayments above, so each has three states: true, false and null.
     */
    public static final Property<Boolean, PaymentTransferTypeDTO> ALLOW_FROM_CUSTOM_NAME = new Property<>(PaymentTransferTypeDTO.class, "allowFromCustomName", Boolean.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> ALLOW_TO_CUSTOM_NAME = new Property<>(PaymentTransferTypeDTO.class, "allowToCustomName", Boolean.class);
    /**
     * A TimeIntervalDTO; null means no period was set.
     */
    public static final Property<TimeIntervalDTO, PaymentTransferTypeDTO> AUTHORIZATION_EXPIRATION_PERIOD = new Property<>(PaymentTransferTypeDTO.class, "authorizationExpirationPeriod", TimeIntervalDTO.class);
    /**
     * A SetProperty, since channels are held in a Set, with ChannelVO elements.
     */
    public static final SetProperty<ChannelVO, PaymentTransferTypeDTO> CHANNELS = new SetProperty<>(PaymentTransferTypeDTO.class, "channels", ChannelVO.class);
    public static final Property<String, PaymentTransferTypeDTO> CONFIRMATION_MESSAGE = new Property<>(PaymentTransferTypeDTO.class, "confirmationMessage", String.class);
    /**
     * A plain String, stored as given, next to a ReferenceLevel for the default feedback level.
     */
    public static final Property<String, PaymentTransferTypeDTO> DEFAULT_FEEDBACK_COMMENTS = new Property<>(PaymentTransferTypeDTO.class, "defaultFeedbackComments", String.class);
    public static final Property<ReferenceLevel, PaymentTransferTypeDTO> DEFAULT_FEEDBACK_LEVEL = new Property<>(PaymentTransferTypeDTO.class, "defaultFeedbackLevel", ReferenceLevel.class);
    public static final Property<TimeIntervalDTO, PaymentTransferTypeDTO> DEFAULT_PAYMENT_REQUEST_EXPIRATION_PERIOD = new Property<>(PaymentTransferTypeDTO.class, "defaultPaymentRequestExpirationPeriod", TimeIntervalDTO.class);
    /**
     * Another Boolean.class descriptor over a primitive field; a new instance starts with enabled
     * false.
     */
    public static final Property<Boolean, PaymentTransferTypeDTO> ENABLED = new Property<>(PaymentTransferTypeDTO.class, "enabled", Boolean.class);
    public static final Property<Date, PaymentTransferTypeDTO> FEEDBACK_ENABLED_SINCE = new Property<>(PaymentTransferTypeDTO.class, "feedbackEnabledSince", Date.class);
    /**
     * The four feedback day counts are declared with Integer.class but backed by int fields, so
     * they read as zero until set and never as null.
     */
    public static final Property<Integer, PaymentTransferTypeDTO> FEEDBACK_EXPIRATION_DAYS = new Property<>(PaymentTransferTypeDTO.class, "feedbackExpirationDays", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> FEEDBACK_EXPIRATION_REMINDER_DAYS = new Property<>(PaymentTransferTypeDTO.class, "feedbackExpirationReminderDays", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> FEEDBACK_REMINDER_DAYS = new Property<>(PaymentTransferTypeDTO.class, "feedbackReminderDays", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> FEEDBACK_REPLY_EXPIRATION_DAYS = new Property<>(PaymentTransferTypeDTO.class, "feedbackReplyExpirationDays", Integer.class);
    /**
     * Typed by the TransactionFeedbackSetting enum; the field is null until set.
     */
    public static final Property<TransactionFeedbackSetting, PaymentTransferTypeDTO> FEEDBACK_SETTING = new Property<>(PaymentTransferTypeDTO.class, "feedbackSetting", TransactionFeedbackSetting.class);
    /**
     * fixedAmount and the boolean useFixedAmount are stored apart, so useFixedAmount can be true
     * while fixedAmount is null, or the other way round.
     */
    public static final Property<BigDecimal, PaymentTransferTypeDTO> FIXED_AMOUNT = new Property<>(PaymentTransferTypeDTO.class, "fixedAmount", BigDecimal.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> HIDE_PAYMENT_REQUEST_EXPIRATION_DATE = new Property<>(PaymentTransferTypeDTO.class, "hidePaymentRequestExpirationDate", Boolean.class);
    /**
     * maturityHistorySize is an Integer kept next to maturityPolicy, whose values are ALWAYS,
     * HISTORY and ZERO; this class stores the two independently.
     */
    public static final Property<Integer, PaymentTransferTypeDTO> MATURITY_HISTORY_SIZE = new Property<>(PaymentTransferTypeDTO.class, "maturityHistorySize", Integer.class);
    public static final Property<MaturityPolicy, PaymentTransferTypeDTO> MATURITY_POLICY = new Property<>(PaymentTransferTypeDTO.class, "maturityPolicy", MaturityPolicy.class);
    /**
     * Amount limits run per call, per day, week, month and year, plus two Pinless ones; each has a
     * TrustedDevices counterpart, giving fourteen BigDecimal limit descriptors from here to
     * MAX_AMOUNT_TRUSTED_DEVICES.
     */
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT = new Property<>(PaymentTransferTypeDTO.class, "maxAmount", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_DAY = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerDay", BigDecimal.class);
    /**
     * The per-day Pinless limit has its own TrustedDevices pair, just as MAX_AMOUNT_PINLESS does
     * below.
     */
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_DAY_PINLESS = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerDayPinless", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_DAY_PINLESS_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerDayPinlessTrustedDevices", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_DAY_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerDayTrustedDevices", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_MONTH = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerMonth", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_MONTH_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerMonthTrustedDevices", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_WEEK = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerWeek", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_WEEK_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerWeekTrustedDevices", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_YEAR = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerYear", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PER_YEAR_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPerYearTrustedDevices", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PINLESS = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPinless", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_PINLESS_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxAmountPinlessTrustedDevices", BigDecimal.class);
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MAX_AMOUNT_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxAmountTrustedDevices", BigDecimal.class);
    /**
     * Integer.class over an int field, so this value reads as zero until set.
     */
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_DAYS_TO_CHANGE_FEEDBACK = new Property<>(PaymentTransferTypeDTO.class, "maxDaysToChangeFeedback", Integer.class);
    /**
     * maxInstallments is an Integer field, so null stays distinct from zero here.
     */
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_INSTALLMENTS = new Property<>(PaymentTransferTypeDTO.class, "maxInstallments", Integer.class);
    /**
     * Transfer count limits exist per day, week and month, each with a TrustedDevices pair; there
     * is no per-year count.
     */
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_TRANSFERS_PER_DAY = new Property<>(PaymentTransferTypeDTO.class, "maxTransfersPerDay", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_TRANSFERS_PER_DAY_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxTransfersPerDayTrustedDevices", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_TRANSFERS_PER_MONTH = new Property<>(PaymentTransferTypeDTO.class, "maxTransfersPerMonth", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_TRANSFERS_PER_MONTH_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxTransfersPerMonthTrustedDevices", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_TRANSFERS_PER_WEEK = new Property<>(PaymentTransferTypeDTO.class, "maxTransfersPerWeek", Integer.class);
    public static final Property<Integer, PaymentTransferTypeDTO> MAX_TRANSFERS_PER_WEEK_TRUSTED_DEVICES = new Property<>(PaymentTransferTypeDTO.class, "maxTransfersPerWeekTrustedDevices", Integer.class);
    /**
     * Nothing here compares minAmount with maxAmount, so a minimum of 100 and a maximum of 50 are
     * both stored as given.
     */
    public static final Property<BigDecimal, PaymentTransferTypeDTO> MIN_AMOUNT = new Property<>(PaymentTransferTypeDTO.class, "minAmount", BigDecimal.class);
    /**
     * A TimeIntervalDTO like the two expiration periods; null means none is set.
     */
    public static final Property<TimeIntervalDTO, PaymentTransferTypeDTO> MIN_TIME_BETWEEN_TRANSFERS = new Property<>(PaymentTransferTypeDTO.class, "minTimeBetweenTransfers", TimeIntervalDTO.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> NOTIFY_PAYMENT_PERFORMED = new Property<>(PaymentTransferTypeDTO.class, "notifyPaymentPerformed", Boolean.class);
    /**
     * A SetProperty over PrincipalTypeVO elements, backed by a Set field.
     */
    public static final SetProperty<PrincipalTypeVO, PaymentTransferTypeDTO> PRINCIPAL_TYPES = new SetProperty<>(PaymentTransferTypeDTO.class, "principalTypes", PrincipalTypeVO.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> PRIORITY = new Property<>(PaymentTransferTypeDTO.class, "priority", Boolean.class);
    /**
     * requiresAuthorization and requiresFeedback are primitive booleans, unlike priority above, so
     * they can be only true or false.
     */
    public static final Property<Boolean, PaymentTransferTypeDTO> REQUIRES_AUTHORIZATION = new Property<>(PaymentTransferTypeDTO.class, "requiresAuthorization", Boolean.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> REQUIRES_FEEDBACK = new Property<>(PaymentTransferTypeDTO.class, "requiresFeedback", Boolean.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> RESERVE_APPROVED_TICKET_AMOUNT = new Property<>(PaymentTransferTypeDTO.class, "reserveApprovedTicketAmount", Boolean.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> RESERVE_TOTAL_AMOUNT_ON_SCHEDULED_PAYMENTS = new Property<>(PaymentTransferTypeDTO.class, "reserveTotalAmountOnScheduledPayments", Boolean.class);
    /**
     * restrictTo, restrictToGroups and restrictToUsers are three separate values; the class does
     * not tie the enum to either set.
     */
    public static final Property<PaymentTransferTypeRestrictTo, PaymentTransferTypeDTO> RESTRICT_TO = new Property<>(PaymentTransferTypeDTO.class, "restrictTo", PaymentTransferTypeRestrictTo.class);
    public static final SetProperty<BasicGroupVO, PaymentTransferTypeDTO> RESTRICT_TO_GROUPS = new SetProperty<>(PaymentTransferTypeDTO.class, "restrictToGroups", BasicGroupVO.class);
    public static final SetProperty<UserVO, PaymentTransferTypeDTO> RESTRICT_TO_USERS = new SetProperty<>(PaymentTransferTypeDTO.class, "restrictToUsers", UserVO.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> SHOW_RECURRING_PAYMENTS_TO_RECEIVER = new Property<>(PaymentTransferTypeDTO.class, "showRecurringPaymentsToReceiver", Boolean.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> SHOW_SCHEDULED_PAYMENTS_TO_RECEIVER = new Property<>(PaymentTransferTypeDTO.class, "showScheduledPaymentsToReceiver", Boolean.class);
    public static final Property<Boolean, PaymentTransferTypeDTO> SKIP_CONFIRMATION = new Property<>(PaymentTransferTypeDTO.class, "skipConfirmation", Boolean.class);
    /**
     * A Boolean.class descriptor over the primitive useFixedAmount field, which starts false.
     */
    public static final Property<Boolean, PaymentTransferTypeDTO> USE_FIXED_AMOUNT = new Property<>(PaymentTransferTypeDTO.class, "useFixedAmount", Boolean.class);

    /**
     * Primitive, so a new instance starts with recurring payments off; the matching getter uses
     * the is prefix.
     */
    private boolean allowsRecurringPayments;
    private boolean allowsScheduledPayments;
    /**
     * Boolean wrapper, so an unset value is null rather than false.
     */
    private Boolean allowFromCustomName;
    private Boolean allowToCustomName;
    private TimeIntervalDTO authorizationExpirationPeriod;
    /**
     * A Set held by reference; getChannels returns this same set.
     */
    private Set<ChannelVO> channels;
    private String confirmationMessage;
    private String defaultFeedbackComments;
    private ReferenceLevel defaultFeedbackLevel;
    private TimeIntervalDTO defaultPaymentRequestExpirationPeriod;
    /**
     * Primitive, so a freshly built instance reports enabled as false.
     */
    private boolean enabled;
    /**
     * Date is mutable and is stored and returned by reference, so calling setTime on the returned
     * object changes this DTO.
     */
    private Date feedbackEnabledSince;
    /**
     * The feedback day counts are int fields with no range check, so a value of -1 is stored as
     * is.
     */
    private int feedbackExpirationDays;
    private int feedbackExpirationReminderDays;
    private int feedbackReminderDays;
    private int feedbackReplyExpirationDays;
    private TransactionFeedbackSetting feedbackSetting;
    /**
     * BigDecimal, null until set, independent of useFixedAmount.
     */
    private BigDecimal fixedAmount;
    private Boolean hidePaymentRequestExpirationDate;
    /**
     * An Integer, so null is allowed and stays apart from zero.
     */
    private Integer maturityHistorySize;
    private MaturityPolicy maturityPolicy;
    /**
     * Every amount limit is a BigDecimal that starts null.
     */
    private BigDecimal maxAmount;
    private BigDecimal maxAmountPerDay;
    private BigDecimal maxAmountPerDayPinless;
    private BigDecimal maxAmountPerDayPinlessTrustedDevices;
    private BigDecimal maxAmountPerDayTrustedDevices;
    private BigDecimal maxAmountPerMonth;
    private BigDecimal maxAmountPerMonthTrustedDevices;
    private BigDecimal maxAmountPerWeek;
    private BigDecimal maxAmountPerWeekTrustedDevices;
    private BigDecimal maxAmountPerYear;
    private BigDecimal maxAmountPerYearTrustedDevices;
    private BigDecimal maxAmountPinless;
    private BigDecimal maxAmountPinlessTrustedDevices;
    private BigDecimal maxAmountTrustedDevices;
    /**
     * An int field, zero until set, though its descriptor is declared with Integer.class.
     */
    private int maxDaysToChangeFeedback;
    /**
     * From here the count limits are Integer wrappers, so each may be null, unlike the int
     * feedback counts above.
     */
    private Integer maxInstallments;
    private Integer maxTransfersPerDay;
    private Integer maxTransfersPerDayTrustedDevices;
    private Integer maxTransfersPerMonth;
    private Integer maxTransfersPerMonthTrustedDevices;
    private Integer maxTransfersPerWeek;
    private Integer maxTransfersPerWeekTrustedDevices;
    /**
     * The lower amount bound, also null until set and never compared with the upper limits here.
     */
    private BigDecimal minAmount;
    private TimeIntervalDTO minTimeBetweenTransfers;
    private Boolean notifyPaymentPerformed;
    private Set<PrincipalTypeVO> principalTypes;
    private Boolean priority;
    /**
     * Primitive, false by default.
     */
    private boolean requiresAuthorization;
    private boolean requiresFeedback;
    private Boolean reserveApprovedTicketAmount;
    private Boolean reserveTotalAmountOnScheduledPayments;
    /**
     * An enum reference, null until set.
     */
    private PaymentTransferTypeRestrictTo restrictTo;
    /**
     * Held by reference, like restrictToUsers below.
     */
    private Set<BasicGroupVO> restrictToGroups;
    private Set<UserVO> restrictToUsers;
    private Boolean showRecurringPaymentsToReceiver;
    private Boolean showScheduledPaymentsToReceiver;
    private Boolean skipConfirmation;
    /**
     * Primitive, so it starts false whatever fixedAmount holds.
     */
    private boolean useFixedAmount;

    /**
     * Returns a Boolean that may be null; a caller writing if (dto.getAllowFromCustomName())
     * throws NullPointerException when the value is unset, because of unboxing.
     */
    public Boolean getAllowFromCustomName() {
        return allowFromCustomName;
    }

    public Boolean getAllowToCustomName() {
        return allowToCustomName;
    }

    public TimeIntervalDTO getAuthorizationExpirationPeriod() {
        return authorizationExpirationPeriod;
    }

    /**
     * Returns the stored set itself, so changes through it change this object.
     */
    public Set<ChannelVO> getChannels() {
        return channels;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public String getDefaultFeedbackComments() {
        return defaultFeedbackComments;
    }

    public ReferenceLevel getDefaultFeedbackLevel() {
        return defaultFeedbackLevel;
    }

    public TimeIntervalDTO getDefaultPaymentRequestExpirationPeriod() {
        return defaultPaymentRequestExpirationPeriod;
    }

    /**
     * Returns the same Date object held in the field, not a copy.
     */
    public Date getFeedbackEnabledSince() {
        return feedbackEnabledSince;
    }

    /**
     * An int return, so the value is never null and reads as zero when unset.
     */
    public int getFeedbackExpirationDays() {
        return feedbackExpirationDays;
    }

    public int getFeedbackExpirationReminderDays() {
        return feedbackExpirationReminderDays;
    }

    public int getFeedbackReminderDays() {
        return feedbackReminderDays;
    }

    public int getFeedbackReplyExpirationDays() {
        return feedbackReplyExpirationDays;
    }

    public TransactionFeedbackSetting getFeedbackSetting() {
        return feedbackSetting;
    }

    public BigDecimal getFixedAmount() {
        return fixedAmount;
    }

    public Boolean getHidePaymentRequestExpirationDate() {
        return hidePaymentRequestExpirationDate;
    }

    /**
     * Returns an Integer; int size = dto.getMaturityHistorySize() throws NullPointerException when
     * the field is null.
     */
    public Integer getMaturityHistorySize() {
        return maturityHistorySize;
    }

    public MaturityPolicy getMaturityPolicy() {
        return maturityPolicy;
    }

    /**
     * Compare these BigDecimal limits with compareTo: 10.0 and 10.00 compare equal by compareTo
     * but are not equal under equals, since equals also checks scale.
     */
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

    public int getMaxDaysToChangeFeedback() {
        return maxDaysToChangeFeedback;
    }

    /**
     * Returns an Integer that may be null, so unboxing it needs a null check first.
     */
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

    public TimeIntervalDTO getMinTimeBetweenTransfers() {
        return minTimeBetweenTransfers;
    }

    public Boolean getNotifyPaymentPerformed() {
        return notifyPaymentPerformed;
    }

    public Set<PrincipalTypeVO> getPrincipalTypes() {
        return principalTypes;
    }

    /**
     * A Boolean that may be null, read with the get prefix because it is a wrapper.
     */
    public Boolean getPriority() {
        return priority;
    }

    public Boolean getReserveApprovedTicketAmount() {
        return reserveApprovedTicketAmount;
    }

    public Boolean getReserveTotalAmountOnScheduledPayments() {
        return reserveTotalAmountOnScheduledPayments;
    }

    public PaymentTransferTypeRestrictTo getRestrictTo() {
        return restrictTo;
    }

    public Set<BasicGroupVO> getRestrictToGroups() {
        return restrictToGroups;
    }

    public Set<UserVO> getRestrictToUsers() {
        return restrictToUsers;
    }

    public Boolean getShowRecurringPaymentsToReceiver() {
        return showRecurringPaymentsToReceiver;
    }

    public Boolean getShowScheduledPaymentsToReceiver() {
        return showScheduledPaymentsToReceiver;
    }

    public Boolean getSkipConfirmation() {
        return skipConfirmation;
    }

    /**
     * Primitive boolean properties use the is prefix, while the Boolean wrapper ones above use
     * get, following JavaBeans naming.
     */
    public boolean isAllowsRecurringPayments() {
        return allowsRecurringPayments;
    }

    public boolean isAllowsScheduledPayments() {
        return allowsScheduledPayments;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRequiresAuthorization() {
        return requiresAuthorization;
    }

    public boolean isRequiresFeedback() {
        return requiresFeedback;
    }

    public boolean isUseFixedAmount() {
        return useFixedAmount;
    }

    /**
     * Accepts null, which puts the value back to unset.
     */
    public void setAllowFromCustomName(final Boolean allowFromCustomName) {
        this.allowFromCustomName = allowFromCustomName;
    }

    public void setAllowToCustomName(final Boolean allowToCustomName) {
        this.allowToCustomName = allowToCustomName;
    }

    /**
     * The parameter is a primitive boolean, so passing a null Boolean variable throws
     * NullPointerException at the call as it is unboxed.
     */
    public void setAllowsRecurringPayments(final boolean allowsRecurringPayments) {
        this.allowsRecurringPayments = allowsRecurringPayments;
    }

    public void setAllowsScheduledPayments(final boolean allowsScheduledPayments) {
        this.allowsScheduledPayments = allowsScheduledPayments;
    }

    public void setAuthorizationExpirationPeriod(final TimeIntervalDTO authorizationExpirationPeriod) {
        this.authorizationExpirationPeriod = authorizationExpirationPeriod;
    }

    /**
     * Stores the caller's set, so later changes the caller makes to it show up here.
     */
    public void setChannels(final Set<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setConfirmationMessage(final String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public void setDefaultFeedbackComments(final String defaultFeedbackComments) {
        this.defaultFeedbackComments = defaultFeedbackComments;
    }

    public void setDefaultFeedbackLevel(final ReferenceLevel defaultFeedbackLevel) {
        this.defaultFeedbackLevel = defaultFeedbackLevel;
    }

    public void setDefaultPaymentRequestExpirationPeriod(final TimeIntervalDTO defaultPaymentRequestExpirationPeriod) {
        this.defaultPaymentRequestExpirationPeriod = defaultPaymentRequestExpirationPeriod;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Keeps the caller's Date object, so changing it afterwards changes this DTO.
     */
    public void setFeedbackEnabledSince(final Date feedbackEnabledSince) {
        this.feedbackEnabledSince = feedbackEnabledSince;
    }

    /**
     * No range check: a value of -1 is stored as is.
     */
    public void setFeedbackExpirationDays(final int feedbackExpirationDays) {
        this.feedbackExpirationDays = feedbackExpirationDays;
    }

    public void setFeedbackExpirationReminderDays(final int feedbackExpirationReminderDays) {
        this.feedbackExpirationReminderDays = feedbackExpirationReminderDays;
    }

    public void setFeedbackReminderDays(final int feedbackReminderDays) {
        this.feedbackReminderDays = feedbackReminderDays;
    }

    public void setFeedbackReplyExpirationDays(final int feedbackReplyExpirationDays) {
        this.feedbackReplyExpirationDays = feedbackReplyExpirationDays;
    }

    public void setFeedbackSetting(final TransactionFeedbackSetting feedbackSetting) {
        this.feedbackSetting = feedbackSetting;
    }

    /**
     * BigDecimal values are immutable, so sharing the reference does not let the caller change the
     * stored amount later.
     */
    public void setFixedAmount(final BigDecimal fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    public void setHidePaymentRequestExpirationDate(final Boolean hidePaymentRequestExpirationDate) {
        this.hidePaymentRequestExpirationDate = hidePaymentRequestExpirationDate;
    }

    public void setMaturityHistorySize(final Integer maturityHistorySize) {
        this.maturityHistorySize = maturityHistorySize;
    }

    /**
     * Stored without checking maturityHistorySize, whatever policy is chosen.
     */
    public void setMaturityPolicy(final MaturityPolicy maturityPolicy) {
        this.maturityPolicy = maturityPolicy;
    }

    /**
     * Not checked against minAmount or the per-period limits.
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

    /**
     * An int parameter, so null cannot be passed even though the descriptor is typed Integer.
     */
    public void setMaxDaysToChangeFeedback(final int maxDaysToChangeFeedback) {
        this.maxDaysToChangeFeedback = maxDaysToChangeFeedback;
    }

    /**
     * An Integer parameter, so null is stored and means unset.
     */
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
     * Not compared with maxAmount; any value, null included, is kept.
     */
    public void setMinAmount(final BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinTimeBetweenTransfers(final TimeIntervalDTO minTimeBetweenTransfers) {
        this.minTimeBetweenTransfers = minTimeBetweenTransfers;
    }

    public void setNotifyPaymentPerformed(final Boolean notifyPaymentPerformed) {
        this.notifyPaymentPerformed = notifyPaymentPerformed;
    }

    /**
     * Keeps the caller's set by reference.
     */
    public void setPrincipalTypes(final Set<PrincipalTypeVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setPriority(final Boolean priority) {
        this.priority = priority;
    }

    public void setRequiresAuthorization(final boolean requiresAuthorization) {
        this.requiresAuthorization = requiresAuthorization;
    }

    public void setRequiresFeedback(final boolean requiresFeedback) {
        this.requiresFeedback = requiresFeedback;
    }

    public void setReserveApprovedTicketAmount(final Boolean reserveApprovedTicketAmount) {
        this.reserveApprovedTicketAmount = reserveApprovedTicketAmount;
    }

    public void setReserveTotalAmountOnScheduledPayments(final Boolean reserveTotalAmountOnScheduledPayments) {
        this.reserveTotalAmountOnScheduledPayments = reserveTotalAmountOnScheduledPayments;
    }

    /**
     * Only the enum changes; restrictToGroups and restrictToUsers keep whatever they held.
     */
    public void setRestrictTo(final PaymentTransferTypeRestrictTo restrictTo) {
        this.restrictTo = restrictTo;
    }

    public void setRestrictToGroups(final Set<BasicGroupVO> restrictToGroups) {
        this.restrictToGroups = restrictToGroups;
    }

    public void setRestrictToUsers(final Set<UserVO> restrictToUsers) {
        this.restrictToUsers = restrictToUsers;
    }

    public void setShowRecurringPaymentsToReceiver(final Boolean showRecurringPaymentsToReceiver) {
        this.showRecurringPaymentsToReceiver = showRecurringPaymentsToReceiver;
    }

    public void setShowScheduledPaymentsToReceiver(final Boolean showScheduledPaymentsToReceiver) {
        this.showScheduledPaymentsToReceiver = showScheduledPaymentsToReceiver;
    }

    public void setSkipConfirmation(final Boolean skipConfirmation) {
        this.skipConfirmation = skipConfirmation;
    }

    /**
     * Changes only the flag; fixedAmount keeps its value.
     */
    public void setUseFixedAmount(final boolean useFixedAmount) {
        this.useFixedAmount = useFixedAmount;
    }
}
