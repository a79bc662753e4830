/*
 * Describes one account fee configuration: the account type and transfer type it uses, how its
 * amount is computed, when it runs and how balance shortfalls are handled. Each field has a
 * matching public Property constant holding this class, the field name and the value type. The
 * getters and setters are plain and apply no defaults or validation. Every field is a reference
 * type, including the Boolean and Integer ones, so any of them can be null until set.
 */
package org.alnovel.model.banking.accountfees;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.WeekDay;

/**
 * Data transfer object for account fee.
 */
public class AccountFeeDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each name string equals its field name and the getter and setter suffix, and each class
     * argument equals the field's declared type; renaming or retyping a field means updating its
     * constant as well.
     */
    public static final Property<AccountTypeVO, AccountFeeDTO> ACCOUNT_TYPE = new Property<>(AccountFeeDTO.class, "accountType", AccountTypeVO.class);
    public static final Property<BigDecimal, AccountFeeDTO> AMOUNT = new Property<>(AccountFeeDTO.class, "amount", BigDecimal.class);
    public static final Property<AccountFeeBalanceHandling, AccountFeeDTO> BALANCE_HANDLING = new Property<>(AccountFeeDTO.class, "balanceHandling", AccountFeeBalanceHandling.class);
    public static final Property<AccountFeeChargeMode, AccountFeeDTO> CHARGE_MODE = new Property<>(AccountFeeDTO.class, "chargeMode", AccountFeeChargeMode.class);
    public static final Property<CustomScriptVO, AccountFeeDTO> CUSTOM_SCRIPT = new Property<>(AccountFeeDTO.class, "customScript", CustomScriptVO.class);
    public static final Property<String, AccountFeeDTO> CUSTOM_SCRIPT_PARAMETERS = new Property<>(AccountFeeDTO.class, "customScriptParameters", String.class);
    public static final Property<Integer, AccountFeeDTO> DAY_MONTH = new Property<>(AccountFeeDTO.class, "dayMonth", Integer.class);
    public static final Property<WeekDay, AccountFeeDTO> DAY_WEEK = new Property<>(AccountFeeDTO.class, "dayWeek", WeekDay.class);
    public static final Property<String, AccountFeeDTO> DESCRIPTION = new Property<>(AccountFeeDTO.class, "description", String.class);
    public static final Property<Boolean, AccountFeeDTO> ENABLED = new Property<>(AccountFeeDTO.class, "enabled", Boolean.class);
    public static final Property<Date, AccountFeeDTO> ENABLED_SINCE = new Property<>(AccountFeeDTO.class, "enabledSince", Date.class);
    public static final Property<BigDecimal, AccountFeeDTO> FREE_BASE = new Property<>(AccountFeeDTO.class, "freeBase", BigDecimal.class);
    public static final Property<Integer, AccountFeeDTO> HOUR = new Property<>(AccountFeeDTO.class, "hour", Integer.class);
    public static final Property<Boolean, AccountFeeDTO> NOTIFY_WHEN_SUCCESS = new Property<>(AccountFeeDTO.class, "notifyWhenSuccess", Boolean.class);
    public static final Property<AccountFeePaymentDirection, AccountFeeDTO> PAYMENT_DIRECTION = new Property<>(AccountFeeDTO.class, "paymentDirection", AccountFeePaymentDirection.class);
    public static final Property<TimeIntervalDTO, AccountFeeDTO> RECURRENCE = new Property<>(AccountFeeDTO.class, "recurrence", TimeIntervalDTO.class);
    public static final Property<AccountFeeRunMode, AccountFeeDTO> RUN_MODE = new Property<>(AccountFeeDTO.class, "runMode", AccountFeeRunMode.class);
    public static final Property<TransferTypeVO, AccountFeeDTO> TRANSFER_TYPE = new Property<>(AccountFeeDTO.class, "transferType", TransferTypeVO.class);

    private AccountTypeVO accountType;
    /**
     * How this figure is read depends on chargeMode; being a BigDecimal, equals treats 1.0 and
     * 1.00 as different, so compare amounts with compareTo.
     */
    private BigDecimal amount;
    /**
     * Typed by AccountFeeBalanceHandling, one of FAIL_WHEN_NO_LIMIT, FORCE_CHARGE or RESERVE.
     */
    private AccountFeeBalanceHandling balanceHandling;
    /**
     * AccountFeeChargeMode groups its six values through isFixed, isBalance, isVolume, isPositive,
     * isNegative and isCustom; for example POSITIVE_VOLUME answers true to both isPositive and
     * isVolume, and false to the rest.
     */
    private AccountFeeChargeMode chargeMode;
    /**
     * customScript and customScriptParameters sit beside chargeMode, whose CUSTOM value is the one
     * isCustom reports; the parameters are kept as one raw string and not parsed here.
     */
    private CustomScriptVO customScript;
    private String customScriptParameters;
    /**
     * dayMonth, dayWeek and hour are independent nullable scheduling fields; no range is enforced
     * here, so a dayMonth of 32 or an hour of 25 is stored as given.
     */
    private Integer dayMonth;
    private WeekDay dayWeek;
    private String description;
    /**
     * Boxed Boolean, so null is a third state distinct from false; unboxing it in a condition
     * throws NullPointerException when it was never set.
     */
    private Boolean enabled;
    /**
     * The getter returns the stored Date itself, not a copy, so a caller that calls setTime on it
     * changes this DTO too.
     */
    private Date enabledSince;
    /**
     * A separate BigDecimal from amount; nothing here relates the two or limits its sign.
     */
    private BigDecimal freeBase;
    private Integer hour;
    /**
     * Boxed like enabled, so null must be handled before testing it.
     */
    private Boolean notifyWhenSuccess;
    private AccountFeePaymentDirection paymentDirection;
    /**
     * Stored independently of dayMonth, dayWeek and hour, and no combination of them is checked
     * here.
     */
    private TimeIntervalDTO recurrence;
    private AccountFeeRunMode runMode;
    private TransferTypeVO transferType;

    public AccountTypeVO getAccountType() {
        return accountType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public AccountFeeBalanceHandling getBalanceHandling() {
        return balanceHandling;
    }

    public AccountFeeChargeMode getChargeMode() {
        return chargeMode;
    }

    public CustomScriptVO getCustomScript() {
        return customScript;
    }

    public String getCustomScriptParameters() {
        return customScriptParameters;
    }

    public Integer getDayMonth() {
        return dayMonth;
    }

    public WeekDay getDayWeek() {
        return dayWeek;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Date getEnabledSince() {
        return enabledSince;
    }

    public BigDecimal getFreeBase() {
        return freeBase;
    }

    public Integer getHour() {
        return hour;
    }

    public Boolean getNotifyWhenSuccess() {
        return notifyWhenSuccess;
    }

    public AccountFeePaymentDirection getPaymentDirection() {
        return paymentDirection;
    }

    public TimeIntervalDTO getRecurrence() {
        return recurrence;
    }

    public AccountFeeRunMode getRunMode() {
        return runMode;
    }

    public TransferTypeVO getTransferType() {
        return transferType;
    }

    /**
     * Each setter below stores its argument as is, null included, without copying or checking it.
     */
    public void setAccountType(final AccountTypeVO accountType) {
        this.accountType = accountType;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setBalanceHandling(final AccountFeeBalanceHandling balanceHandling) {
        this.balanceHandling = balanceHandling;
    }

    public void setChargeMode(final AccountFeeChargeMode chargeMode) {
        this.chargeMode = chargeMode;
    }

    public void setCustomScript(final CustomScriptVO customScript) {
        this.customScript = customScript;
    }

    public void setCustomScriptParameters(final String customScriptParameters) {
        this.customScriptParameters = customScriptParameters;
    }

    public void setDayMonth(final Integer dayMonth) {
        this.dayMonth = dayMonth;
    }

    public void setDayWeek(final WeekDay dayWeek) {
        this.dayWeek = dayWeek;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabledSince(final Date enabledSince) {
        this.enabledSince = enabledSince;
    }

    public void setFreeBase(final BigDecimal freeBase) {
        this.freeBase = freeBase;
    }

    public void setHour(final Integer hour) {
        this.hour = hour;
    }

    public void setNotifyWhenSuccess(final Boolean notifyWhenSuccess) {
        this.notifyWhenSuccess = notifyWhenSuccess;
    }

    public void setPaymentDirection(final AccountFeePaymentDirection paymentDirection) {
        this.paymentDirection = paymentDirection;
    }

    public void setRecurrence(final TimeIntervalDTO recurrence) {
        this.recurrence = recurrence;
    }

    public void setRunMode(final AccountFeeRunMode runMode) {
        this.runMode = runMode;
    }

    public void setTransferType(final TransferTypeVO transferType) {
        this.transferType = transferType;
    }
}
