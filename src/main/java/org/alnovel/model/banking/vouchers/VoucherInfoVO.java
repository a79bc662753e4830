/*
 * Carries the details of one voucher: amount and balance, dates, status, type, contact details,
 * custom field values and the inputs used for PIN handling. Every field is a plain property with a
 * getter, a setter and a static descriptor naming it. No accessor reads or changes any other
 * field, so flags such as redeemAfterDateReached or hasTransactions are only as current as whoever
 * set them. Getters and setters are ordered alphabetically, with the boolean is-accessors after
 * the other getters, while fields follow descriptor order.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.WeekDay;

/**
 * Value object for voucher info.
 */
public class VoucherInfoVO extends Bean {

    /**
     * Serialization version; keep it unchanged unless earlier serialized instances should stop
     * being readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Descriptors for the five boolean flags use the boxed Boolean type while the matching fields
     * are primitive boolean, so each descriptor type is the wrapper of its field type.
     */
    public static final Property<Boolean, VoucherInfoVO> CAN_CHANGE_PIN = new Property<>(VoucherInfoVO.class, "canChangePin", Boolean.class);
    /**
     * Amount and balance are both BigDecimal; nothing here keeps balance at or below amount or
     * updates one from the other.
     */
    public static final Property<BigDecimal, VoucherInfoVO> AMOUNT = new Property<>(VoucherInfoVO.class, "amount", BigDecimal.class);
    public static final Property<BigDecimal, VoucherInfoVO> BALANCE = new Property<>(VoucherInfoVO.class, "balance", BigDecimal.class);
    public static final Property<String, VoucherInfoVO> BLOCKED_GIFT_BY = new Property<>(VoucherInfoVO.class, "blockedGiftBy", String.class);
    public static final Property<Boolean, VoucherInfoVO> CAN_CHANGE_NOTIFICATION_SETTINGS = new Property<>(VoucherInfoVO.class, "canChangeNotificationSettings", Boolean.class);
    public static final Property<DateTime, VoucherInfoVO> CREATION_DATE = new Property<>(VoucherInfoVO.class, "creationDate", DateTime.class);
    public static final Property<VoucherCreationType, VoucherInfoVO> CREATION_TYPE = new Property<>(VoucherInfoVO.class, "creationType", VoucherCreationType.class);
    /**
     * CUSTOM_VALUES and REDEEM_ON_WEEK_DAYS use ListProperty with an element type, whereas
     * FORGOT_PIN_SEND_MEDIUMS below uses a plain Property over the raw List class, so its element
     * type is not recorded.
     */
    public static final ListProperty<CustomFieldValueVO, VoucherInfoVO> CUSTOM_VALUES = new ListProperty<>(VoucherInfoVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<String, VoucherInfoVO> EMAIL = new Property<>(VoucherInfoVO.class, "email", String.class);
    public static final Property<Boolean, VoucherInfoVO> ENABLE_NOTIFICATIONS = new Property<>(VoucherInfoVO.class, "enableNotifications", Boolean.class);
    public static final Property<DateTime, VoucherInfoVO> EXPIRATION_DATE = new Property<>(VoucherInfoVO.class, "expirationDate", DateTime.class);
    public static final Property<CaptchaInputDTO, VoucherInfoVO> FORGOT_PIN_CAPTCHA_INPUT = new Property<>(VoucherInfoVO.class, "forgotPinCaptchaInput", CaptchaInputDTO.class);
    public static final Property<List, VoucherInfoVO> FORGOT_PIN_SEND_MEDIUMS = new Property<>(VoucherInfoVO.class, "forgotPinSendMediums", List.class);
    public static final Property<Boolean, VoucherInfoVO> HAS_TRANSACTIONS = new Property<>(VoucherInfoVO.class, "hasTransactions", Boolean.class);
    public static final Property<String, VoucherInfoVO> MOBILE_PHONE = new Property<>(VoucherInfoVO.class, "mobilePhone", String.class);
    public static final Property<String, VoucherInfoVO> PERSONAL = new Property<>(VoucherInfoVO.class, "personal", String.class);
    public static final Property<PhoneConfigurationData, VoucherInfoVO> PHONE_CONFIGURATION = new Property<>(VoucherInfoVO.class, "phoneConfiguration", PhoneConfigurationData.class);
    public static final Property<CredentialInputDTO, VoucherInfoVO> PIN_INPUT = new Property<>(VoucherInfoVO.class, "pinInput", CredentialInputDTO.class);
    public static final Property<DateTime, VoucherInfoVO> REDEEM_AFTER_DATE = new Property<>(VoucherInfoVO.class, "redeemAfterDate", DateTime.class);
    public static final Property<Boolean, VoucherInfoVO> REDEEM_AFTER_DATE_REACHED = new Property<>(VoucherInfoVO.class, "redeemAfterDateReached", Boolean.class);
    public static final ListProperty<WeekDay, VoucherInfoVO> REDEEM_ON_WEEK_DAYS = new ListProperty<>(VoucherInfoVO.class, "redeemOnWeekDays", WeekDay.class);
    public static final Property<VoucherTransactionVO, VoucherInfoVO> SINGLE_REDEEM = new Property<>(VoucherInfoVO.class, "singleRedeem", VoucherTransactionVO.class);
    public static final Property<VoucherStatus, VoucherInfoVO> STATUS = new Property<>(VoucherInfoVO.class, "status", VoucherStatus.class);
    public static final Property<String, VoucherInfoVO> TOKEN = new Property<>(VoucherInfoVO.class, "token", String.class);
    public static final Property<VoucherTypeVO, VoucherInfoVO> TYPE = new Property<>(VoucherInfoVO.class, "type", VoucherTypeVO.class);

    /**
     * Primitive booleans default to false, so an unset flag reads as false rather than null; a
     * freshly built instance reports isCanChangePin() as false.
     */
    private boolean canChangePin;
    /**
     * Object fields default to null; amount and balance get no zero default, so calling a
     * BigDecimal method on an unset value throws NullPointerException.
     */
    private BigDecimal amount;
    private BigDecimal balance;
    private String blockedGiftBy;
    private boolean canChangeNotificationSettings;
    private DateTime creationDate;
    private VoucherCreationType creationType;
    /**
     * The lists are held by reference: getters return the stored list and setters keep the
     * caller's list, so a change made through either side is seen by the other.
     */
    private List<CustomFieldValueVO> customValues;
    private String email;
    private boolean enableNotifications;
    private DateTime expirationDate;
    private CaptchaInputDTO forgotPinCaptchaInput;
    /**
     * Raw List: elements are not type-checked at compile time, so reading code must cast each
     * element to its actual type.
     */
    private List forgotPinSendMediums;
    private boolean hasTransactions;
    private String mobilePhone;
    private String personal;
    private PhoneConfigurationData phoneConfiguration;
    private CredentialInputDTO pinInput;
    private DateTime redeemAfterDate;
    /**
     * Stored independently of redeemAfterDate; no accessor compares that date with the current
     * time.
     */
    private boolean redeemAfterDateReached;
    /**
     * Weekdays as a typed WeekDay list; null or an empty list is stored as given, since the setter
     * does no checking.
     */
    private List<WeekDay> redeemOnWeekDays;
    private VoucherTransactionVO singleRedeem;
    private VoucherStatus status;
    private String token;
    private VoucherTypeVO type;

    /**
     * Getters return fields unchanged with no defaults applied; getCustomValues() returns null
     * until setCustomValues is called.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getBlockedGiftBy() {
        return blockedGiftBy;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public VoucherCreationType getCreationType() {
        return creationType;
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public CaptchaInputDTO getForgotPinCaptchaInput() {
        return forgotPinCaptchaInput;
    }

    public List getForgotPinSendMediums() {
        return forgotPinSendMediums;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPersonal() {
        return personal;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public CredentialInputDTO getPinInput() {
        return pinInput;
    }

    public DateTime getRedeemAfterDate() {
        return redeemAfterDate;
    }

    public List<WeekDay> getRedeemOnWeekDays() {
        return redeemOnWeekDays;
    }

    public VoucherTransactionVO getSingleRedeem() {
        return singleRedeem;
    }

    public VoucherStatus getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public VoucherTypeVO getType() {
        return type;
    }

    /**
     * The boolean accessors put the is-prefix before the full field name, giving names such as
     * isHasTransactions and isCanChangePin, while the descriptor names carry no prefix, as in
     * hasTransactions.
     */
    public boolean isCanChangeNotificationSettings() {
        return canChangeNotificationSettings;
    }

    public boolean isCanChangePin() {
        return canChangePin;
    }

    public boolean isEnableNotifications() {
        return enableNotifications;
    }

    public boolean isHasTransactions() {
        return hasTransactions;
    }

    public boolean isRedeemAfterDateReached() {
        return redeemAfterDateReached;
    }

    /**
     * Setters accept any value, including null or a negative BigDecimal, and overwrite the
     * previous one without validation.
     */
    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setBlockedGiftBy(final String blockedGiftBy) {
        this.blockedGiftBy = blockedGiftBy;
    }

    /**
     * Boolean setters take primitives, so a flag cannot be cleared back to an unknown state;
     * passing false is the only way to unset it.
     */
    public void setCanChangeNotificationSettings(final boolean canChangeNotificationSettings) {
        this.canChangeNotificationSettings = canChangeNotificationSettings;
    }

    public void setCanChangePin(final boolean canChangePin) {
        this.canChangePin = canChangePin;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreationType(final VoucherCreationType creationType) {
        this.creationType = creationType;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setEnableNotifications(final boolean enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    public void setExpirationDate(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setForgotPinCaptchaInput(final CaptchaInputDTO forgotPinCaptchaInput) {
        this.forgotPinCaptchaInput = forgotPinCaptchaInput;
    }

    /**
     * The raw parameter accepts any List, so the element type depends only on whoever fills it.
     */
    public void setForgotPinSendMediums(final List forgotPinSendMediums) {
        this.forgotPinSendMediums = forgotPinSendMediums;
    }

    public void setHasTransactions(final boolean hasTransactions) {
        this.hasTransactions = hasTransactions;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPersonal(final String personal) {
        this.personal = personal;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }

    public void setPinInput(final CredentialInputDTO pinInput) {
        this.pinInput = pinInput;
    }

    public void setRedeemAfterDate(final DateTime redeemAfterDate) {
        this.redeemAfterDate = redeemAfterDate;
    }

    public void setRedeemAfterDateReached(final boolean redeemAfterDateReached) {
        this.redeemAfterDateReached = redeemAfterDateReached;
    }

    /**
     * Replaces the whole weekday list; passing null stores null, and duplicate days are kept
     * because a List allows them.
     */
    public void setRedeemOnWeekDays(final List<WeekDay> redeemOnWeekDays) {
        this.redeemOnWeekDays = redeemOnWeekDays;
    }

    /**
     * Stores one VoucherTransactionVO reference; the setter does not compare it with
     * hasTransactions or status.
     */
    public void setSingleRedeem(final VoucherTransactionVO singleRedeem) {
        this.singleRedeem = singleRedeem;
    }

    /**
     * Status is stored without consulting VoucherStatus helpers such as isFinal, so any change,
     * including one from a final status back to OPEN, is accepted here.
     */
    public void setStatus(final VoucherStatus status) {
        this.status = status;
    }

    /**
     * Token is stored as given with no trimming or format check.
     */
    public void setToken(final String token) {
        this.token = token;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }
}
