/*
 * Editable settings of a voucher type, extending ConfigurationEntityDTO with thirty-seven
 * properties. They cover buying, top-up, balance and open amount limits, expiration, redeem
 * restrictions, payment destination, gift option, template and voucher display text. Each field
 * has exactly one descriptor whose name string matches the field name, and a getter and setter
 * that store values unchecked. Settings that belong together, such as an expiration type with its
 * date or interval, are independent fields. The DTO does not enforce which of them are filled, so
 * consistency must be checked by the code that reads them.
 */
package org.alnovel.model.banking.vouchertypes;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.User;
import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.vouchers.VoucherPaymentDestination;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for voucher type.
 */
public class VoucherTypeDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, VoucherTypeDTO> ACCOUNT_NAME = new Property<>(VoucherTypeDTO.class, "accountName", String.class);
    /**
     * ALLOW_BUYING and LIMIT_BUY_AMOUNT_PER_PERIOD are typed Boolean here even though their fields
     * are primitive; the other Boolean descriptors describe nullable Boolean fields.
     */
    public static final Property<Boolean, VoucherTypeDTO> ALLOW_BUYING = new Property<>(VoucherTypeDTO.class, "allowBuying", Boolean.class);
    public static final Property<Boolean, VoucherTypeDTO> ALLOW_PARTIAL_REDEEMS = new Property<>(VoucherTypeDTO.class, "allowPartialRedeems", Boolean.class);
    /**
     * The two group sets and the allowed-user set are typed with the entity classes BasicGroup and
     * User from the entities package, while single users such as paymentDestinationUser are UserVO
     * values.
     */
    public static final SetProperty<BasicGroup, VoucherTypeDTO> BUY_ALLOWED_GROUPS = new SetProperty<>(VoucherTypeDTO.class, "buyAllowedGroups", BasicGroup.class);
    /**
     * buyUntilDate uses the project's DateTime type while expirationDate uses java.util.Date, so
     * the two dates are handled through different types.
     */
    public static final Property<DateTime, VoucherTypeDTO> BUY_UNTIL_DATE = new Property<>(VoucherTypeDTO.class, "buyUntilDate", DateTime.class);
    public static final Property<VoucherCategoryVO, VoucherTypeDTO> CATEGORY = new Property<>(VoucherTypeDTO.class, "category", VoucherCategoryVO.class);
    public static final Property<VoucherConfigurationVO, VoucherTypeDTO> CONFIGURATION = new Property<>(VoucherTypeDTO.class, "configuration", VoucherConfigurationVO.class);
    public static final Property<String, VoucherTypeDTO> DESCRIPTION = new Property<>(VoucherTypeDTO.class, "description", String.class);
    public static final Property<Boolean, VoucherTypeDTO> ENABLED = new Property<>(VoucherTypeDTO.class, "enabled", Boolean.class);
    public static final Property<Date, VoucherTypeDTO> EXPIRATION_DATE = new Property<>(VoucherTypeDTO.class, "expirationDate", Date.class);
    public static final Property<TimeIntervalDTO, VoucherTypeDTO> EXPIRATION_INTERVAL = new Property<>(VoucherTypeDTO.class, "expirationInterval", TimeIntervalDTO.class);
    public static final Property<VoucherExpirationType, VoucherTypeDTO> EXPIRATION_TYPE = new Property<>(VoucherTypeDTO.class, "expirationType", VoucherExpirationType.class);
    public static final Property<VoucherGiftOption, VoucherTypeDTO> GIFT = new Property<>(VoucherTypeDTO.class, "gift", VoucherGiftOption.class);
    public static final Property<Boolean, VoucherTypeDTO> HIDE_BALANCE_IN_REDEEM = new Property<>(VoucherTypeDTO.class, "hideBalanceInRedeem", Boolean.class);
    public static final Property<String, VoucherTypeDTO> IMAGE = new Property<>(VoucherTypeDTO.class, "image", String.class);
    public static final Property<Boolean, VoucherTypeDTO> LIMIT_BUY_AMOUNT_PER_PERIOD = new Property<>(VoucherTypeDTO.class, "limitBuyAmountPerPeriod", Boolean.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MAX_BALANCE = new Property<>(VoucherTypeDTO.class, "maxBalance", BigDecimal.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MAX_BUY_AMOUNT = new Property<>(VoucherTypeDTO.class, "maxBuyAmount", BigDecimal.class);
    public static final Property<TimeIntervalDTO, VoucherTypeDTO> MAX_BUY_AMOUNT_PERIOD = new Property<>(VoucherTypeDTO.class, "maxBuyAmountPeriod", TimeIntervalDTO.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MAX_BUY_AMOUNT_PER_PERIOD = new Property<>(VoucherTypeDTO.class, "maxBuyAmountPerPeriod", BigDecimal.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MAX_OPEN_AMOUNT_PER_USER = new Property<>(VoucherTypeDTO.class, "maxOpenAmountPerUser", BigDecimal.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MAX_TOP_UP_AMOUNT = new Property<>(VoucherTypeDTO.class, "maxTopUpAmount", BigDecimal.class);
    public static final Property<Integer, VoucherTypeDTO> MAX_TOTAL_BUY = new Property<>(VoucherTypeDTO.class, "maxTotalBuy", Integer.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MAX_TOTAL_OPEN_AMOUNT = new Property<>(VoucherTypeDTO.class, "maxTotalOpenAmount", BigDecimal.class);
    public static final Property<Integer, VoucherTypeDTO> MAX_VOUCHERS_PER_BUY = new Property<>(VoucherTypeDTO.class, "maxVouchersPerBuy", Integer.class);
    public static final Property<TimeIntervalDTO, VoucherTypeDTO> MINIMUM_TIME_TO_REDEEM = new Property<>(VoucherTypeDTO.class, "minimumTimeToRedeem", TimeIntervalDTO.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MIN_BUY_AMOUNT = new Property<>(VoucherTypeDTO.class, "minBuyAmount", BigDecimal.class);
    public static final Property<BigDecimal, VoucherTypeDTO> MIN_TOP_UP_AMOUNT = new Property<>(VoucherTypeDTO.class, "minTopUpAmount", BigDecimal.class);
    public static final Property<VoucherPaymentDestination, VoucherTypeDTO> PAYMENT_DESTINATION = new Property<>(VoucherTypeDTO.class, "paymentDestination", VoucherPaymentDestination.class);
    public static final Property<UserVO, VoucherTypeDTO> PAYMENT_DESTINATION_USER = new Property<>(VoucherTypeDTO.class, "paymentDestinationUser", UserVO.class);
    public static final SetProperty<BasicGroup, VoucherTypeDTO> REDEEM_ALLOWED_GROUPS = new SetProperty<>(VoucherTypeDTO.class, "redeemAllowedGroups", BasicGroup.class);
    public static final SetProperty<User, VoucherTypeDTO> REDEEM_ALLOWED_USERS = new SetProperty<>(VoucherTypeDTO.class, "redeemAllowedUsers", User.class);
    public static final Property<String, VoucherTypeDTO> REDEEM_ON_WEEK_DAYS = new Property<>(VoucherTypeDTO.class, "redeemOnWeekDays", String.class);
    public static final Property<VoucherRedeemRestrictTo, VoucherTypeDTO> REDEEM_RESTRICT = new Property<>(VoucherTypeDTO.class, "redeemRestrict", VoucherRedeemRestrictTo.class);
    public static final Property<VoucherTemplateVO, VoucherTypeDTO> TEMPLATE = new Property<>(VoucherTypeDTO.class, "template", VoucherTemplateVO.class);
    public static final Property<String, VoucherTypeDTO> VOUCHER_DESCRIPTION = new Property<>(VoucherTypeDTO.class, "voucherDescription", String.class);
    public static final Property<String, VoucherTypeDTO> VOUCHER_TITLE = new Property<>(VoucherTypeDTO.class, "voucherTitle", String.class);

    private String accountName;
    /**
     * allowBuying and limitBuyAmountPerPeriod are primitives, so they are false by default, never
     * null, and read through is-prefixed getters.
     */
    private boolean allowBuying;
    /**
     * allowPartialRedeems, enabled and hideBalanceInRedeem are Boolean wrappers with three states:
     * true, false, or null when never set. Unboxing a null one into a boolean throws
     * NullPointerException.
     */
    private Boolean allowPartialRedeems;
    /**
     * Sets are kept by reference: setBuyAllowedGroups, setRedeemAllowedGroups and
     * setRedeemAllowedUsers store the caller's Set, and changes made through a getter's result
     * alter this DTO.
     */
    private Set<BasicGroup> buyAllowedGroups;
    private DateTime buyUntilDate;
    private VoucherCategoryVO category;
    private VoucherConfigurationVO configuration;
    private String description;
    private Boolean enabled;
    /**
     * VoucherExpirationType offers FIXED_DATE and INTERVAL. Setting expirationType neither fills
     * nor clears expirationDate or expirationInterval, so both may be present at once.
     */
    private Date expirationDate;
    private TimeIntervalDTO expirationInterval;
    private VoucherExpirationType expirationType;
    /**
     * Takes a VoucherGiftOption of ALWAYS, CHOOSE or NEVER, and is null when not set.
     */
    private VoucherGiftOption gift;
    private Boolean hideBalanceInRedeem;
    private String image;
    /**
     * Sits beside maxBuyAmountPeriod and maxBuyAmountPerPeriod; turning the flag off leaves those
     * two values in place, since its setter touches only the flag.
     */
    private boolean limitBuyAmountPerPeriod;
    /**
     * Amount limits are nullable BigDecimals, so null and zero are distinct states here. Compare
     * them with compareTo rather than equals, because BigDecimal.equals treats 10 and 10.00 as
     * different values.
     */
    private BigDecimal maxBalance;
    private BigDecimal maxBuyAmount;
    /**
     * The next two names differ only by the word Per: maxBuyAmountPeriod holds a TimeIntervalDTO
     * and maxBuyAmountPerPeriod a BigDecimal, so the typed setters reject a mix-up at compile
     * time.
     */
    private TimeIntervalDTO maxBuyAmountPeriod;
    private BigDecimal maxBuyAmountPerPeriod;
    private BigDecimal maxOpenAmountPerUser;
    private BigDecimal maxTopUpAmount;
    /**
     * maxTotalBuy and maxVouchersPerBuy are Integer counts rather than BigDecimal amounts, and
     * either may be null.
     */
    private Integer maxTotalBuy;
    private BigDecimal maxTotalOpenAmount;
    private Integer maxVouchersPerBuy;
    /**
     * minimumTimeToRedeem is a TimeIntervalDTO, the same type as expirationInterval and
     * maxBuyAmountPeriod.
     */
    private TimeIntervalDTO minimumTimeToRedeem;
    /**
     * Minimum and maximum pairs such as minBuyAmount with maxBuyAmount and minTopUpAmount with
     * maxTopUpAmount are not checked against each other here, so a minimum of 50 with a maximum of
     * 20 is stored as given.
     */
    private BigDecimal minBuyAmount;
    private BigDecimal minTopUpAmount;
    /**
     * Typed by VoucherPaymentDestination from the vouchers package. It is set separately from
     * paymentDestinationUser, and changing the destination does not clear that user.
     */
    private VoucherPaymentDestination paymentDestination;
    private UserVO paymentDestinationUser;
    private Set<BasicGroup> redeemAllowedGroups;
    private Set<User> redeemAllowedUsers;
    private String redeemOnWeekDays;
    /**
     * VoucherRedeemRestrictTo offers ALL, SPECIFIC_GROUPS and SPECIFIC_USERS. redeemAllowedGroups
     * and redeemAllowedUsers can both hold entries whichever value is chosen here.
     */
    private VoucherRedeemRestrictTo redeemRestrict;
    private VoucherTemplateVO template;
    /**
     * voucherDescription and voucherTitle are separate from the description field above; all three
     * are plain Strings.
     */
    private String voucherDescription;
    private String voucherTitle;

    public String getAccountName() {
        return accountName;
    }

    /**
     * Wrapper getters use the get prefix and return null when unset; only the two primitive flags
     * use is-prefixed getters, further down.
     */
    public Boolean getAllowPartialRedeems() {
        return allowPartialRedeems;
    }

    public Set<BasicGroup> getBuyAllowedGroups() {
        return buyAllowedGroups;
    }

    public DateTime getBuyUntilDate() {
        return buyUntilDate;
    }

    public VoucherCategoryVO getCategory() {
        return category;
    }

    public VoucherConfigurationVO getConfiguration() {
        return configuration;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns the stored Date instance itself, so changing the returned value changes this DTO.
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    public TimeIntervalDTO getExpirationInterval() {
        return expirationInterval;
    }

    public VoucherExpirationType getExpirationType() {
        return expirationType;
    }

    public VoucherGiftOption getGift() {
        return gift;
    }

    public Boolean getHideBalanceInRedeem() {
        return hideBalanceInRedeem;
    }

    public String getImage() {
        return image;
    }

    public BigDecimal getMaxBalance() {
        return maxBalance;
    }

    public BigDecimal getMaxBuyAmount() {
        return maxBuyAmount;
    }

    public BigDecimal getMaxBuyAmountPerPeriod() {
        return maxBuyAmountPerPeriod;
    }

    public TimeIntervalDTO getMaxBuyAmountPeriod() {
        return maxBuyAmountPeriod;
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

    public BigDecimal getMinTopUpAmount() {
        return minTopUpAmount;
    }

    public TimeIntervalDTO getMinimumTimeToRedeem() {
        return minimumTimeToRedeem;
    }

    public VoucherPaymentDestination getPaymentDestination() {
        return paymentDestination;
    }

    public UserVO getPaymentDestinationUser() {
        return paymentDestinationUser;
    }

    public Set<BasicGroup> getRedeemAllowedGroups() {
        return redeemAllowedGroups;
    }

    public Set<User> getRedeemAllowedUsers() {
        return redeemAllowedUsers;
    }

    public String getRedeemOnWeekDays() {
        return redeemOnWeekDays;
    }

    public VoucherRedeemRestrictTo getRedeemRestrict() {
        return redeemRestrict;
    }

    public VoucherTemplateVO getTemplate() {
        return template;
    }

    public String getVoucherDescription() {
        return voucherDescription;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    /**
     * Returns false when setAllowBuying was never called.
     */
    public boolean isAllowBuying() {
        return allowBuying;
    }

    public boolean isLimitBuyAmountPerPeriod() {
        return limitBuyAmountPerPeriod;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    /**
     * Takes a primitive, so a caller holding a null Boolean must unbox it first, and that unboxing
     * throws NullPointerException.
     */
    public void setAllowBuying(final boolean allowBuying) {
        this.allowBuying = allowBuying;
    }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setAllowPartialRedeems(final Boolean allowPartialRedeems) {
        this.allowPartialRedeems = allowPartialRedeems;
    }

    public void setBuyAllowedGroups(final Set<BasicGroup> buyAllowedGroups) {
        this.buyAllowedGroups = buyAllowedGroups;
    }

    public void setBuyUntilDate(final DateTime buyUntilDate) {
        this.buyUntilDate = buyUntilDate;
    }

    public void setCategory(final VoucherCategoryVO category) {
        this.category = category;
    }

    public void setConfiguration(final VoucherConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the same Date instance, so the caller's later changes to it show up here.
     */
    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationInterval(final TimeIntervalDTO expirationInterval) {
        this.expirationInterval = expirationInterval;
    }

    public void setExpirationType(final VoucherExpirationType expirationType) {
        this.expirationType = expirationType;
    }

    public void setGift(final VoucherGiftOption gift) {
        this.gift = gift;
    }

    public void setHideBalanceInRedeem(final Boolean hideBalanceInRedeem) {
        this.hideBalanceInRedeem = hideBalanceInRedeem;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    /**
     * Changes only the flag; the period and per-period amount keep their values.
     */
    public void setLimitBuyAmountPerPeriod(final boolean limitBuyAmountPerPeriod) {
        this.limitBuyAmountPerPeriod = limitBuyAmountPerPeriod;
    }

    public void setMaxBalance(final BigDecimal maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setMaxBuyAmount(final BigDecimal maxBuyAmount) {
        this.maxBuyAmount = maxBuyAmount;
    }

    /**
     * A BigDecimal amount; the matching TimeIntervalDTO goes through setMaxBuyAmountPeriod below.
     */
    public void setMaxBuyAmountPerPeriod(final BigDecimal maxBuyAmountPerPeriod) {
        this.maxBuyAmountPerPeriod = maxBuyAmountPerPeriod;
    }

    public void setMaxBuyAmountPeriod(final TimeIntervalDTO maxBuyAmountPeriod) {
        this.maxBuyAmountPeriod = maxBuyAmountPeriod;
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

    public void setMinBuyAmount(final BigDecimal minBuyAmount) {
        this.minBuyAmount = minBuyAmount;
    }

    public void setMinTopUpAmount(final BigDecimal minTopUpAmount) {
        this.minTopUpAmount = minTopUpAmount;
    }

    public void setMinimumTimeToRedeem(final TimeIntervalDTO minimumTimeToRedeem) {
        this.minimumTimeToRedeem = minimumTimeToRedeem;
    }

    public void setPaymentDestination(final VoucherPaymentDestination paymentDestination) {
        this.paymentDestination = paymentDestination;
    }

    /**
     * Stored independently of setPaymentDestination; passing null clears only this user.
     */
    public void setPaymentDestinationUser(final UserVO paymentDestinationUser) {
        this.paymentDestinationUser = paymentDestinationUser;
    }

    public void setRedeemAllowedGroups(final Set<BasicGroup> redeemAllowedGroups) {
        this.redeemAllowedGroups = redeemAllowedGroups;
    }

    /**
     * Keeps the caller's Set of User entities by reference, including null.
     */
    public void setRedeemAllowedUsers(final Set<User> redeemAllowedUsers) {
        this.redeemAllowedUsers = redeemAllowedUsers;
    }

    public void setRedeemOnWeekDays(final String redeemOnWeekDays) {
        this.redeemOnWeekDays = redeemOnWeekDays;
    }

    /**
     * Setting ALL does not empty the allowed group or user sets.
     */
    public void setRedeemRestrict(final VoucherRedeemRestrictTo redeemRestrict) {
        this.redeemRestrict = redeemRestrict;
    }

    public void setTemplate(final VoucherTemplateVO template) {
        this.template = template;
    }

    public void setVoucherDescription(final String voucherDescription) {
        this.voucherDescription = voucherDescription;
    }

    /**
     * Independent of setDescription and setVoucherDescription; the title is stored as given.
     */
    public void setVoucherTitle(final String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }
}
