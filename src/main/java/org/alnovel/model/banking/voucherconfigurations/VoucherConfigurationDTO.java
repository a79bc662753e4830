/*
 * Holds the editable settings of a voucher configuration in a mutable bean: text values, a
 * currency, and four TransferTypeVO references for buying, redeeming, refunding and topping up. It
 * also holds enum choices for amount, status and PIN handling. Each field has a matching public
 * Property constant that names it by string and type. Nothing here checks that the settings fit
 * each other; the enums carry small rules of their own, such as which generation amounts allow
 * top-ups, and the DTO only stores their constants.
 */
package org.alnovel.model.banking.voucherconfigurations;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for voucher configuration.
 */
public class VoucherConfigurationDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's name string repeats its field name. RESERVE_AMOUNT declares Boolean.class
     * although its field is a primitive boolean.
     */
    public static final Property<String, VoucherConfigurationDTO> ACCOUNT_NAME = new Property<>(VoucherConfigurationDTO.class, "accountName", String.class);
    public static final Property<TimeIntervalDTO, VoucherConfigurationDTO> ACTIVATION_INTERVAL = new Property<>(VoucherConfigurationDTO.class, "activationInterval", TimeIntervalDTO.class);
    /**
     * BUY_TYPE, REDEEM_TYPE, REFUND_TYPE and TOP_UP_TYPE all hold TransferTypeVO, so the compiler
     * cannot catch a transfer type placed in the wrong slot.
     */
    public static final Property<TransferTypeVO, VoucherConfigurationDTO> BUY_TYPE = new Property<>(VoucherConfigurationDTO.class, "buyType", TransferTypeVO.class);
    public static final Property<CurrencyVO, VoucherConfigurationDTO> CURRENCY = new Property<>(VoucherConfigurationDTO.class, "currency", CurrencyVO.class);
    /**
     * Stored as a nullable Integer with no range enforced, so zero, negative or null values pass
     * through unchanged.
     */
    public static final Property<Integer, VoucherConfigurationDTO> DAYS_BEFORE_EXPIRATION_TO_NOTIFY = new Property<>(VoucherConfigurationDTO.class, "daysBeforeExpirationToNotify", Integer.class);
    public static final Property<String, VoucherConfigurationDTO> DESCRIPTION = new Property<>(VoucherConfigurationDTO.class, "description", String.class);
    /**
     * VoucherGenerationAmount.allowTopUp() returns true for ACTIVATION and DYNAMIC and false for
     * GENERATION. For example, with GENERATION chosen it returns false even when topUpType is
     * filled.
     */
    public static final Property<VoucherGenerationAmount, VoucherConfigurationDTO> GENERATION_AMOUNT = new Property<>(VoucherConfigurationDTO.class, "generationAmount", VoucherGenerationAmount.class);
    /**
     * The chosen constant maps to a VoucherStatus through generatedVoucherStatus(): ACTIVE gives
     * OPEN, BLOCKED gives BLOCKED, and INACTIVE gives INACTIVE.
     */
    public static final Property<VoucherGenerationStatus, VoucherConfigurationDTO> GENERATION_STATUS = new Property<>(VoucherConfigurationDTO.class, "generationStatus", VoucherGenerationStatus.class);
    public static final Property<String, VoucherConfigurationDTO> MASK = new Property<>(VoucherConfigurationDTO.class, "mask", String.class);
    /**
     * Integer, so null is possible; no minimum or maximum length is checked.
     */
    public static final Property<Integer, VoucherConfigurationDTO> PIN_LENGTH = new Property<>(VoucherConfigurationDTO.class, "pinLength", Integer.class);
    /**
     * Takes NONE, INPUT or SEND from VoucherPinOnActivation, or stays null when unset.
     */
    public static final Property<VoucherPinOnActivation, VoucherConfigurationDTO> PIN_ON_ACTIVATION = new Property<>(VoucherConfigurationDTO.class, "pinOnActivation", VoucherPinOnActivation.class);
    /**
     * VoucherPinUsage.isEnabled() is false only for NEVER; ALWAYS, INFO and SUBSEQUENT all return
     * true.
     */
    public static final Property<VoucherPinUsage, VoucherConfigurationDTO> PIN_USAGE = new Property<>(VoucherConfigurationDTO.class, "pinUsage", VoucherPinUsage.class);
    public static final Property<TransferTypeVO, VoucherConfigurationDTO> REDEEM_TYPE = new Property<>(VoucherConfigurationDTO.class, "redeemType", TransferTypeVO.class);
    public static final Property<TransferTypeVO, VoucherConfigurationDTO> REFUND_TYPE = new Property<>(VoucherConfigurationDTO.class, "refundType", TransferTypeVO.class);
    public static final Property<Boolean, VoucherConfigurationDTO> RESERVE_AMOUNT = new Property<>(VoucherConfigurationDTO.class, "reserveAmount", Boolean.class);
    public static final Property<Boolean, VoucherConfigurationDTO> SHOW_PLAIN_TOKEN = new Property<>(VoucherConfigurationDTO.class, "showPlainToken", Boolean.class);
    public static final Property<Boolean, VoucherConfigurationDTO> SHOW_QR_CODE = new Property<>(VoucherConfigurationDTO.class, "showQrCode", Boolean.class);
    public static final Property<TransferTypeVO, VoucherConfigurationDTO> TOP_UP_TYPE = new Property<>(VoucherConfigurationDTO.class, "topUpType", TransferTypeVO.class);

    /**
     * All reference fields start null. reserveAmount is the one primitive and starts false.
     */
    private String accountName;
    private TimeIntervalDTO activationInterval;
    private TransferTypeVO buyType;
    private CurrencyVO currency;
    private Integer daysBeforeExpirationToNotify;
    private String description;
    private VoucherGenerationAmount generationAmount;
    private VoucherGenerationStatus generationStatus;
    private String mask;
    private Integer pinLength;
    private VoucherPinOnActivation pinOnActivation;
    private VoucherPinUsage pinUsage;
    private TransferTypeVO redeemType;
    private TransferTypeVO refundType;
    /**
     * Primitive, unlike showPlainToken and showQrCode, so it has no null state and is read through
     * isReserveAmount.
     */
    private boolean reserveAmount;
    /**
     * These two display flags are Boolean wrappers and may be null, so callers that unbox them
     * must handle the unset case to avoid a NullPointerException.
     */
    private Boolean showPlainToken;
    private Boolean showQrCode;
    private TransferTypeVO topUpType;

    public String getAccountName() {
        return accountName;
    }

    /**
     * Returns the stored TimeIntervalDTO reference itself, so changes made through the returned
     * object affect this DTO.
     */
    public TimeIntervalDTO getActivationInterval() {
        return activationInterval;
    }

    public TransferTypeVO getBuyType() {
        return buyType;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public Integer getDaysBeforeExpirationToNotify() {
        return daysBeforeExpirationToNotify;
    }

    public String getDescription() {
        return description;
    }

    public VoucherGenerationAmount getGenerationAmount() {
        return generationAmount;
    }

    public VoucherGenerationStatus getGenerationStatus() {
        return generationStatus;
    }

    /**
     * Returns the mask string as stored; nothing here checks its content or length.
     */
    public String getMask() {
        return mask;
    }

    public Integer getPinLength() {
        return pinLength;
    }

    public VoucherPinOnActivation getPinOnActivation() {
        return pinOnActivation;
    }

    public VoucherPinUsage getPinUsage() {
        return pinUsage;
    }

    public TransferTypeVO getRedeemType() {
        return redeemType;
    }

    public TransferTypeVO getRefundType() {
        return refundType;
    }

    public Boolean getShowPlainToken() {
        return showPlainToken;
    }

    public Boolean getShowQrCode() {
        return showQrCode;
    }

    public TransferTypeVO getTopUpType() {
        return topUpType;
    }

    /**
     * Uses the is prefix because the field is primitive; the Boolean-typed flags use get.
     */
    public boolean isReserveAmount() {
        return reserveAmount;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public void setActivationInterval(final TimeIntervalDTO activationInterval) {
        this.activationInterval = activationInterval;
    }

    public void setBuyType(final TransferTypeVO buyType) {
        this.buyType = buyType;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setDaysBeforeExpirationToNotify(final Integer daysBeforeExpirationToNotify) {
        this.daysBeforeExpirationToNotify = daysBeforeExpirationToNotify;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setGenerationAmount(final VoucherGenerationAmount generationAmount) {
        this.generationAmount = generationAmount;
    }

    public void setGenerationStatus(final VoucherGenerationStatus generationStatus) {
        this.generationStatus = generationStatus;
    }

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public void setPinLength(final Integer pinLength) {
        this.pinLength = pinLength;
    }

    public void setPinOnActivation(final VoucherPinOnActivation pinOnActivation) {
        this.pinOnActivation = pinOnActivation;
    }

    public void setPinUsage(final VoucherPinUsage pinUsage) {
        this.pinUsage = pinUsage;
    }

    public void setRedeemType(final TransferTypeVO redeemType) {
        this.redeemType = redeemType;
    }

    public void setRefundType(final TransferTypeVO refundType) {
        this.refundType = refundType;
    }

    /**
     * Accepts only a primitive, so reserveAmount cannot be put back into an unset state.
     */
    public void setReserveAmount(final boolean reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    public void setShowPlainToken(final Boolean showPlainToken) {
        this.showPlainToken = showPlainToken;
    }

    public void setShowQrCode(final Boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public void setTopUpType(final TransferTypeVO topUpType) {
        this.topUpType = topUpType;
    }
}
