/*
 * Holds the persisted settings of one voucher type: buying limits, redeem restrictions, top-up and
 * balance limits, expiration and payment destination, mapped to the voucher_types table and its
 * join tables. Most members are plain accessors, but a few derive their results. The boolean
 * getters read nullable Boolean columns and treat null as false. Redeem weekdays are stored as one
 * encoded string that is decoded on every read. The fixed-buy-amount helpers compare the minimum
 * and maximum buy amounts. Currency and network come from the owning configuration, which must be
 * set before either is asked for.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.vouchers.VoucherPaymentDestination;
import org.alnovel.model.banking.vouchertypes.VoucherExpirationType;
import org.alnovel.model.banking.vouchertypes.VoucherGiftOption;
import org.alnovel.model.banking.vouchertypes.VoucherRedeemRestrictTo;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.server.utils.EnumHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.WeekDay;

/**
 * Entity that represents a voucher type
 * <p>
 * Voucher types define the settings for buying, redeeming, topping up and expiring vouchers of that type.
 */
@Entity
@Table(name = "voucher_types")
@Cacheable(true)
public class VoucherType extends ConfigurationEntity implements HasCurrency, ImageOwner<VoucherType, VoucherTypeImage> {
    static final long serialVersionUID = -3164782244279837590L;
    /**
     * Mandatory, lazily loaded owner; getCurrency and getNetwork both dereference it, so calling
     * either on a new instance before setConfiguration throws a NullPointerException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @ReadOnlyFromDTO(onInsert = false)
    @JoinColumn(name = "configuration_id", nullable = false)
    private VoucherConfiguration configuration;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private VoucherCategory category;
    /**
     * Inverse side of the image relation, owned by VoucherTypeImage.voucherType; unlike the other
     * sets it starts null, so getImage on a fresh instance works on a null collection until
     * setImage is called.
     */
    @OneToMany(mappedBy = "voucherType")
    private Set<VoucherTypeImage> images;
    /**
     * Boxed so the column can hold null; isEnabled maps null to false.
     */
    @Basic
    @Column(name = "enabled")
    private Boolean enabled;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "template_id", nullable = false)
    private VoucherTemplate template;
    @Basic
    @Column(name = "allow_buying")
    private Boolean allowBuying;
    /**
     * Stored by enum name rather than ordinal, so reordering the enum constants leaves existing
     * rows valid, while renaming a constant would not.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "gift")
    private VoucherGiftOption gift;
    @Basic
    @Column(name = "allow_partial_redeems")
    private Boolean allowPartialRedeems;
    @Basic
    @Column(name = "hide_balance_in_redeem")
    private Boolean hideBalanceInRedeem;
    @Basic
    @Column(name = "voucher_title")
    private String voucherTitle;
    @Basic
    @Lob
    @Column(name = "voucher_description")
    private String voucherDescription;
    @Basic
    @Column(name = "account_name")
    private String accountName;
    /**
     * Declared non-null, so an instance must have an expiration type before it is flushed, even
     * when the date and interval fields stay null.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "expiration_type", nullable = false)
    private VoucherExpirationType expirationType;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date")
    private Date expirationDate;
    @Basic
    @Column(name = "min_topup_amount")
    @CurrencyScale
    private BigDecimal minTopUpAmount;
    @Basic
    @Column(name = "max_topup_amount")
    @CurrencyScale
    private BigDecimal maxTopUpAmount;
    @Basic
    @Column(name = "max_balance")
    @CurrencyScale
    private BigDecimal maxBalance;
    /**
     * TimeInterval is embedded three times in this entity, so each use needs its own column
     * overrides; without them the amount and field properties would map to the same columns and
     * clash.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "amount", column = @Column(name = "expiration_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "expiration_field")) })
    private TimeInterval expirationInterval;
    @Basic
    @Column(name = "max_total_open_amount")
    @CurrencyScale
    private BigDecimal maxTotalOpenAmount;
    /**
     * The field is named per user but maps to the max_total_amount column; renaming either side
     * would break the mapping to existing data.
     */
    @Basic
    @Column(name = "max_total_amount")
    @CurrencyScale
    private BigDecimal maxOpenAmountPerUser;
    @Basic
    @Column(name = "max_total_buy")
    private Integer maxTotalBuy;
    @Basic
    @Column(name = "max_vouchers_per_buy")
    private Integer maxVouchersPerBuy;
    /**
     * Holds the WeekDay set in encoded string form, written only through setRedeemOnWeekDays and
     * read back through getRedeemOnWeekDays.
     */
    @Basic
    @Column(name = "redeem_on_weekdays")
    private String redeemOnWeekDays;
    /**
     * New instances default to ALL, so no user or group list is needed unless the restriction is
     * changed.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "redeem_restrict")
    private VoucherRedeemRestrictTo redeemRestrict = VoucherRedeemRestrictTo.ALL;
    /**
     * Starts as an empty set so callers can add to it without a null check; the setter can still
     * replace it with null.
     */
    @ManyToMany
    @JoinTable(
            name = "voucher_types_redeem_users",
            joinColumns = @JoinColumn(name = "voucher_type_id"),
            inverseJoinColumns = @JoinColumn(name = "user_id")
    )
    private Set<User> redeemAllowedUsers = new HashSet<User>();
    @ManyToMany
    @JoinTable(
            name = "voucher_types_redeem_groups",
            joinColumns = @JoinColumn(name = "voucher_type_id"),
            inverseJoinColumns = @JoinColumn(name = "group_id")
    )
    private Set<BasicGroup> redeemAllowedGroups = new HashSet<BasicGroup>();
    /**
     * Non-null column defaulting to REDEEMER; paymentDestinationUser is a separate nullable link
     * that only matters for other destinations.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "payment_destination", nullable = false)
    private VoucherPaymentDestination paymentDestination = VoucherPaymentDestination.REDEEMER;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_destination_user_id")
    private User paymentDestinationUser;
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "amount", column = @Column(name = "time_to_redeem_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "time_to_redeem_field")) })
    private TimeInterval minimumTimeToRedeem;
    @Basic
    @Column(name = "min_buy_amount")
    @CurrencyScale
    private BigDecimal minBuyAmount;
    @Basic
    @Column(name = "max_buy_amount")
    @CurrencyScale
    private BigDecimal maxBuyAmount;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "buy_until_date")
    private Date buyUntilDate;
    @Basic
    @Column(name = "buy_until_date_expiration_notified")
    private Boolean buyUntilDateExpirationNotified;
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "amount", column = @Column(name = "max_buy_amount_period_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "max_buy_amount_period_field")) })
    private TimeInterval maxBuyAmountPeriod;
    @Basic
    @Column(name = "max_buy_amount_per_period")
    @CurrencyScale
    private BigDecimal maxBuyAmountPerPeriod;
    /**
     * Stored as an actual begin and end date plus the sum in maxBuyAmountActualSum; this class
     * only holds and exposes them and computes neither.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "begin", column = @Column(name = "max_buy_amount_actual_period_begin")),
            @AttributeOverride(name = "end", column = @Column(name = "max_buy_amount_actual_period_end")) })
    private DatePeriod maxBuyAmountActualPeriod;
    @Basic
    @Column(name = "max_buy_amount_actual_sum")
    @CurrencyScale
    private BigDecimal maxBuyAmountActualSum;
    @ManyToMany
    @JoinTable(
            name = "voucher_types_buy_groups",
            joinColumns = @JoinColumn(name = "voucher_type_id"),
            inverseJoinColumns = @JoinColumn(name = "group_id")
    )
    private Set<BasicGroup> buyAllowedGroups = new HashSet<BasicGroup>();
    @ManyToMany
    @JoinTable(
            name = "voucher_types_custom_fields",
            joinColumns = @JoinColumn(name = "voucher_type_id"),
            inverseJoinColumns = @JoinColumn(name = "custom_field_id")
    )
    private Set<VoucherCustomField> customFields = new HashSet<VoucherCustomField>();

    /**
     * Not persisted; it carries an uploaded image alongside the entity and is lost when the
     * instance is reloaded.
     */
    @Transient
    private TempImage uploadedImage;

    public VoucherType() {
    }

    /**
     * Builds a reference carrying only the identifier; every other field keeps its default, so the
     * collections are empty and redeemRestrict and paymentDestination have their initial values.
     */
    public VoucherType(final Long id) {
        setId(id);
    }

    public String getAccountName() {
        return accountName;
    }

    public Set<BasicGroup> getBuyAllowedGroups() {
        return buyAllowedGroups;
    }

    public Date getBuyUntilDate() {
        return buyUntilDate;
    }

    public VoucherCategory getCategory() {
        return category;
    }

    public VoucherConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public Currency getCurrency() {
        // Voucher types have no currency of their own; the value always comes from the owning
        // configuration.
        return getConfiguration().getCurrency();
    }

    public Set<VoucherCustomField> getCustomFields() {
        return customFields;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        // A fixed constant, so every voucher type shares the same translation category.
        return DataTranslationType.VOUCHER_TYPES;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public TimeInterval getExpirationInterval() {
        return expirationInterval;
    }

    public VoucherExpirationType getExpirationType() {
        return expirationType;
    }

    /**
     * Returns the common amount when minimum and maximum are equal, otherwise null. Objects.equals
     * treats two nulls as equal, so with no amounts set this also returns null. BigDecimal
     * equality includes scale: 10.00 and 10.00 give 10.00, but 10.0 against 10.00 gives null.
     */
    public BigDecimal getFixedBuyAmount() {
        return Objects.equals(minBuyAmount, maxBuyAmount) ? minBuyAmount : null;
    }

    public VoucherGiftOption getGift() {
        return gift;
    }

    @Override
    public VoucherTypeImage getImage() {
        // Images are kept as a set even though the accessor exposes a single one; the result is
        // whatever CollectionHelper.first picks from that set.
        return CollectionHelper.first(images);
    }

    public BigDecimal getMaxBalance() {
        return maxBalance;
    }

    public BigDecimal getMaxBuyAmount() {
        return maxBuyAmount;
    }

    public DatePeriod getMaxBuyAmountActualPeriod() {
        return maxBuyAmountActualPeriod;
    }

    public BigDecimal getMaxBuyAmountActualSum() {
        return maxBuyAmountActualSum;
    }

    public TimeInterval getMaxBuyAmountPeriod() {
        return maxBuyAmountPeriod;
    }

    public BigDecimal getMaxBuyAmountPerPeriod() {
        return maxBuyAmountPerPeriod;
    }

    public BigDecimal getMaxOpenAmountPerUser() {
        return maxOpenAmountPerUser;
    }

    public BigDecimal getMaxTopUpAmount() {
        return maxTopUpAmount;
    }

    public Integer getMaxTotalBuy() {
        return maxTotalBuy;
    }

    public BigDecimal getMaxTotalOpenAmount() {
        return maxTotalOpenAmount;
    }

    public Integer getMaxVouchersPerBuy() {
        return maxVouchersPerBuy;
    }

    public BigDecimal getMinBuyAmount() {
        return minBuyAmount;
    }

    public TimeInterval getMinimumTimeToRedeem() {
        return minimumTimeToRedeem;
    }

    public BigDecimal getMinTopUpAmount() {
        return minTopUpAmount;
    }

    @Override
    public Network getNetwork() {
        // Like getCurrency, this reads through the lazily loaded configuration and needs it to be
        // set.
        return getConfiguration().getNetwork();
    }

    public VoucherPaymentDestination getPaymentDestination() {
        return paymentDestination;
    }

    public User getPaymentDestinationUser() {
        return paymentDestinationUser;
    }

    public Set<BasicGroup> getRedeemAllowedGroups() {
        return redeemAllowedGroups;
    }

    public Set<User> getRedeemAllowedUsers() {
        return redeemAllowedUsers;
    }

    /**
     * Decodes the stored string on each call, so the returned set is built fresh from that string;
     * changes made to it are not stored unless it is passed back to setRedeemOnWeekDays.
     */
    public Set<WeekDay> getRedeemOnWeekDays() {
        return EnumHelper.decodeOrdinals(WeekDay.class, redeemOnWeekDays);
    }

    public VoucherRedeemRestrictTo getRedeemRestrict() {
        return redeemRestrict;
    }

    public VoucherTemplate getTemplate() {
        return template;
    }

    public TempImage getUploadedImage() {
        return uploadedImage;
    }

    public String getVoucherDescription() {
        return voucherDescription;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    public boolean isAllowBuying() {
        // Boolean.TRUE.equals yields false for both null and FALSE, so an unset column reads as
        // not allowed.
        return Boolean.TRUE.equals(allowBuying);
    }

    public boolean isAllowPartialRedeems() {
        return Boolean.TRUE.equals(allowPartialRedeems);
    }

    public boolean isBuyUntilDateExpirationNotified() {
        // Null means the notice has not been recorded yet and reads as false.
        return Boolean.TRUE.equals(buyUntilDateExpirationNotified);
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public boolean isHideBalanceInRedeem() {
        return Boolean.TRUE.equals(hideBalanceInRedeem);
    }

    /**
     * Per-period buy limits apply only when all four parts are present: the period, its field, its
     * amount and the maximum amount. For example, a one-month period with no maximum amount gives
     * false, so no period limit applies.
     */
    public boolean isLimitBuyAmountPerPeriod() {
        return getMaxBuyAmountPeriod() != null
                && getMaxBuyAmountPeriod().getField() != null
                && getMaxBuyAmountPeriod().getAmount() != null
                && getMaxBuyAmountPerPeriod() != null;
    }

    /**
     * Stricter than getFixedBuyAmount when both amounts are null: here a null minimum gives false,
     * whereas getFixedBuyAmount returns null either way. Equality is scale-sensitive, so 5.0 and
     * 5.00 count as not fixed.
     */
    public boolean isUseFixedBuyAmount() {
        return minBuyAmount != null && minBuyAmount.equals(maxBuyAmount);
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    /**
     * Takes a primitive that is autoboxed, so once this setter is used the column is never null.
     */
    public void setAllowBuying(final boolean allowBuying) {
        this.allowBuying = allowBuying;
    }

    public void setAllowPartialRedeems(final boolean allowPartialRedeems) {
        this.allowPartialRedeems = allowPartialRedeems;
    }

    /**
     * Replaces the whole set rather than merging; passing null removes the empty-set default that
     * callers may rely on.
     */
    public void setBuyAllowedGroups(final Set<BasicGroup> buyAllowedGroups) {
        this.buyAllowedGroups = buyAllowedGroups;
    }

    public void setBuyUntilDate(final Date buyUntilDate) {
        this.buyUntilDate = buyUntilDate;
    }

    public void setBuyUntilDateExpirationNotified(final boolean buyUntilDateExpirationNotified) {
        this.buyUntilDateExpirationNotified = buyUntilDateExpirationNotified;
    }

    public void setCategory(final VoucherCategory category) {
        this.category = category;
    }

    public void setConfiguration(final VoucherConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setCustomFields(final Set<VoucherCustomField> customFields) {
        this.customFields = customFields;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationInterval(final TimeInterval expirationInterval) {
        this.expirationInterval = expirationInterval;
    }

    public void setExpirationType(final VoucherExpirationType expirationType) {
        this.expirationType = expirationType;
    }

    public void setGift(final VoucherGiftOption gift) {
        this.gift = gift;
    }

    /**
     * Unlike the other flag setters this accepts a Boxed Boolean, so null can be stored again;
     * isHideBalanceInRedeem then reads it as false.
     */
    public void setHideBalanceInRedeem(final Boolean hideBalanceInRedeem) {
        this.hideBalanceInRedeem = hideBalanceInRedeem;
    }

    @Override
    public void setImage(final VoucherTypeImage image) {
        // Replaces the whole image collection with a set built from the given image, dropping any
        // images held before in memory.
        images = CollectionHelper.asSet(image);
    }

    public void setMaxBalance(final BigDecimal maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setMaxBuyAmount(final BigDecimal maxBuyAmount) {
        this.maxBuyAmount = maxBuyAmount;
    }

    /**
     * Overwrites the current period window as a whole; it is not checked against
     * maxBuyAmountPeriod here.
     */
    public void setMaxBuyAmountActualPeriod(final DatePeriod maxBuyAmountActualPeriod) {
        this.maxBuyAmountActualPeriod = maxBuyAmountActualPeriod;
    }

    /**
     * Plain assignment; any accumulation of bought amounts happens outside this class.
     */
    public void setMaxBuyAmountActualSum(final BigDecimal maxBuyAmountActualSum) {
        this.maxBuyAmountActualSum = maxBuyAmountActualSum;
    }

    /**
     * Setting a period without a field, amount or per-period maximum leaves
     * isLimitBuyAmountPerPeriod false.
     */
    public void setMaxBuyAmountPeriod(final TimeInterval maxBuyAmountPeriod) {
        this.maxBuyAmountPeriod = maxBuyAmountPeriod;
    }

    public void setMaxBuyAmountPerPeriod(final BigDecimal maxBuyAmountPerPeriod) {
        this.maxBuyAmountPerPeriod = maxBuyAmountPerPeriod;
    }

    public void setMaxOpenAmountPerUser(final BigDecimal maxOpenAmountPerUser) {
        this.maxOpenAmountPerUser = maxOpenAmountPerUser;
    }

    public void setMaxTopUpAmount(final BigDecimal maxTopUpAmount) {
        this.maxTopUpAmount = maxTopUpAmount;
    }

    public void setMaxTotalBuy(final Integer maxTotalBuy) {
        this.maxTotalBuy = maxTotalBuy;
    }

    public void setMaxTotalOpenAmount(final BigDecimal maxTotalOpenAmount) {
        this.maxTotalOpenAmount = maxTotalOpenAmount;
    }

    public void setMaxVouchersPerBuy(final Integer maxVouchersPerBuy) {
        this.maxVouchersPerBuy = maxVouchersPerBuy;
    }

    /**
     * Together with setMaxBuyAmount this decides whether the buy amount is fixed; setting both to
     * the same value with the same scale turns isUseFixedBuyAmount on.
     */
    public void setMinBuyAmount(final BigDecimal minBuyAmount) {
        this.minBuyAmount = minBuyAmount;
    }

    public void setMinimumTimeToRedeem(final TimeInterval minimumTimeToRedeem) {
        this.minimumTimeToRedeem = minimumTimeToRedeem;
    }

    public void setMinTopUpAmount(final BigDecimal minTopUpAmount) {
        this.minTopUpAmount = minTopUpAmount;
    }

    public void setPaymentDestination(final VoucherPaymentDestination paymentDestination) {
        this.paymentDestination = paymentDestination;
    }

    public void setPaymentDestinationUser(final User paymentDestinationUser) {
        this.paymentDestinationUser = paymentDestinationUser;
    }

    public void setRedeemAllowedGroups(final Set<BasicGroup> redeemAllowedGroups) {
        this.redeemAllowedGroups = redeemAllowedGroups;
    }

    public void setRedeemAllowedUsers(final Set<User> redeemAllowedUsers) {
        this.redeemAllowedUsers = redeemAllowedUsers;
    }

    /**
     * Encodes the given set into the stored string through EnumHelper; later changes to the passed
     * set do not reach the entity.
     */
    public void setRedeemOnWeekDays(final Set<WeekDay> weekDays) {
        redeemOnWeekDays = EnumHelper.encodeOrdinals(WeekDay.class, weekDays);
    }

    /**
     * Passing null replaces the ALL default, and the restrict column accepts null.
     */
    public void setRedeemRestrict(final VoucherRedeemRestrictTo redeemRestrict) {
        this.redeemRestrict = redeemRestrict;
    }

    public void setTemplate(final VoucherTemplate template) {
        this.template = template;
    }

    /**
     * Only kept in memory; setting it does not change the persisted images.
     */
    public void setUploadedImage(final TempImage uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

    public void setVoucherDescription(final String voucherDescription) {
        this.voucherDescription = voucherDescription;
    }

    public void setVoucherTitle(final String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }
}
