/*
 * Extends BasicVoucherData with a VoucherVO and many related values: PaymentVO values named buy
 * and refund, VoucherTransactionVO values named redeem and singleRedeem, PIN and phone details,
 * custom values, export formats and a set of boolean flags. Each value is a plain field with one
 * getter and one setter, and each static Property constant repeats its field's name and type. No
 * method reads one field to derive another, so every flag and value is exactly what a caller set.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.utils.DateTime;

/**
 * Data for voucher.
 */
public class VoucherData extends BasicVoucherData {

    private static final long serialVersionUID = 1L;

    public static final Property<String, VoucherData> PIN = new Property<>(VoucherData.class, "pin", String.class);
    /**
     * BUY and REFUND share the PaymentVO type, and REDEEM and SINGLE_REDEEM share
     * VoucherTransactionVO. Each pair consists of two distinct fields, so setting one leaves its
     * partner null.
     */
    public static final Property<PaymentVO, VoucherData> BUY = new Property<>(VoucherData.class, "buy", PaymentVO.class);
    public static final Property<VoucherCancelAction, VoucherData> CANCEL_ACTION = new Property<>(VoucherData.class, "cancelAction", VoucherCancelAction.class);
    public static final Property<VoucherTransactionVO, VoucherData> REDEEM = new Property<>(VoucherData.class, "redeem", VoucherTransactionVO.class);
    public static final Property<PaymentVO, VoucherData> REFUND = new Property<>(VoucherData.class, "refund", PaymentVO.class);
    public static final Property<VoucherVO, VoucherData> VOUCHER = new Property<>(VoucherData.class, "voucher", VoucherVO.class);
    /**
     * Each Boolean-typed Property in this list names a primitive boolean field. On a new instance
     * each one reads false rather than null, and a setter can pass only true or false.
     */
    public static final Property<Boolean, VoucherData> CAN_ASSIGN = new Property<>(VoucherData.class, "canAssign", Boolean.class);
    public static final Property<Boolean, VoucherData> CAN_CHANGE_EXPIRATION_DATE = new Property<>(VoucherData.class, "canChangeExpirationDate", Boolean.class);
    public static final Property<Boolean, VoucherData> CAN_CHANGE_NOTIFICATION_SETTINGS = new Property<>(VoucherData.class, "canChangeNotificationSettings", Boolean.class);
    public static final Property<Boolean, VoucherData> CAN_CHANGE_PIN = new Property<>(VoucherData.class, "canChangePin", Boolean.class);
    public static final Property<Boolean, VoucherData> CAN_RESEND_EMAIL = new Property<>(VoucherData.class, "canResendEmail", Boolean.class);
    public static final Property<Boolean, VoucherData> CAN_RESEND_PIN = new Property<>(VoucherData.class, "canResendPin", Boolean.class);
    public static final Property<Boolean, VoucherData> CAN_UNBLOCK_PIN = new Property<>(VoucherData.class, "canUnblockPin", Boolean.class);
    /**
     * CONFIRMATION_PASSWORD_INPUT and PIN_INPUT share the CredentialInputDTO type but are
     * independent, so either may be null.
     */
    public static final Property<CredentialInputDTO, VoucherData> CONFIRMATION_PASSWORD_INPUT = new Property<>(VoucherData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    /**
     * CUSTOM_VALUES holds CustomFieldValueVO elements, not the CustomFieldValueDTO elements that
     * TopUpVoucherDTO carries.
     */
    public static final ListProperty<CustomFieldValueVO, VoucherData> CUSTOM_VALUES = new ListProperty<>(VoucherData.class, "customValues", CustomFieldValueVO.class);
    public static final Property<Boolean, VoucherData> ENABLE_NOTIFICATIONS = new Property<>(VoucherData.class, "enableNotifications", Boolean.class);
    public static final ListProperty<ExportFormatVO, VoucherData> EXPORT_FORMATS = new ListProperty<>(VoucherData.class, "exportFormats", ExportFormatVO.class);
    public static final Property<Boolean, VoucherData> HAS_TRANSACTIONS = new Property<>(VoucherData.class, "hasTransactions", Boolean.class);
    public static final Property<String, VoucherData> MOBILE_PHONE = new Property<>(VoucherData.class, "mobilePhone", String.class);
    /**
     * PHONE_CONFIGURATION is a PhoneConfigurationData held apart from the mobilePhone string. No
     * code here formats or checks that string against it.
     */
    public static final Property<PhoneConfigurationData, VoucherData> PHONE_CONFIGURATION = new Property<>(VoucherData.class, "phoneConfiguration", PhoneConfigurationData.class);
    public static final Property<CredentialInputDTO, VoucherData> PIN_INPUT = new Property<>(VoucherData.class, "pinInput", CredentialInputDTO.class);
    public static final Property<VoucherPinStatusForRedeem, VoucherData> PIN_STATUS_FOR_REDEEM = new Property<>(VoucherData.class, "pinStatusForRedeem", VoucherPinStatusForRedeem.class);
    public static final Property<Boolean, VoucherData> REDEEM_AFTER_DATE_REACHED = new Property<>(VoucherData.class, "redeemAfterDateReached", Boolean.class);
    /**
     * REFUND_DATE is a DateTime held apart from the refund PaymentVO, and nothing here sets one
     * from the other.
     */
    public static final Property<DateTime, VoucherData> REFUND_DATE = new Property<>(VoucherData.class, "refundDate", DateTime.class);
    public static final Property<Boolean, VoucherData> REQUIRE_OLD_PIN_FOR_CHANGE = new Property<>(VoucherData.class, "requireOldPinForChange", Boolean.class);
    public static final Property<String, VoucherData> SEND_MESSAGE = new Property<>(VoucherData.class, "sendMessage", String.class);
    /**
     * SHOW_CONFIGURATION, SHOW_QR_CODE and SHOW_TYPE are independent flags, and each defaults to
     * false.
     */
    public static final Property<Boolean, VoucherData> SHOW_CONFIGURATION = new Property<>(VoucherData.class, "showConfiguration", Boolean.class);
    public static final Property<Boolean, VoucherData> SHOW_QR_CODE = new Property<>(VoucherData.class, "showQrCode", Boolean.class);
    public static final Property<Boolean, VoucherData> SHOW_TYPE = new Property<>(VoucherData.class, "showType", Boolean.class);
    public static final Property<VoucherTransactionVO, VoucherData> SINGLE_REDEEM = new Property<>(VoucherData.class, "singleRedeem", VoucherTransactionVO.class);
    public static final Property<Boolean, VoucherData> TOP_UP_ENABLED = new Property<>(VoucherData.class, "topUpEnabled", Boolean.class);

    /**
     * pin is kept as a plain String alongside pinInput and pinStatusForRedeem, and the three are
     * set independently.
     */
    private String pin;
    private PaymentVO buy;
    /**
     * cancelAction holds one VoucherCancelAction constant, or null when none was set.
     */
    private VoucherCancelAction cancelAction;
    private VoucherTransactionVO redeem;
    private PaymentVO refund;
    private VoucherVO voucher;
    /**
     * The can* flags are separate booleans. Each must be set on its own, and one being true
     * implies nothing about another.
     */
    private boolean canAssign;
    private boolean canChangeExpirationDate;
    private boolean canChangeNotificationSettings;
    private boolean canChangePin;
    private boolean canResendEmail;
    private boolean canResendPin;
    private boolean canUnblockPin;
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * customValues and exportFormats are List fields that hold whatever list was set, and they are
     * null until then.
     */
    private List<CustomFieldValueVO> customValues;
    private boolean enableNotifications;
    private List<ExportFormatVO> exportFormats;
    private boolean hasTransactions;
    private String mobilePhone;
    private PhoneConfigurationData phoneConfiguration;
    private CredentialInputDTO pinInput;
    private VoucherPinStatusForRedeem pinStatusForRedeem;
    /**
     * redeemAfterDateReached is a stored flag, and no date is compared here.
     */
    private boolean redeemAfterDateReached;
    private DateTime refundDate;
    private boolean requireOldPinForChange;
    private String sendMessage;
    private boolean showConfiguration;
    private boolean showQrCode;
    private boolean showType;
    private VoucherTransactionVO singleRedeem;
    private boolean topUpEnabled;

    public PaymentVO getBuy() {
        return buy;
    }

    public VoucherCancelAction getCancelAction() {
        return cancelAction;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    /**
     * Returns the list reference as held, so a caller's additions or removals change this object's
     * custom values.
     */
    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    /**
     * Returns the held list, so edits made through it alter this object's export formats.
     */
    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    /**
     * Returns the pin string as set, which is null until setPin is called.
     */
    public String getPin() {
        return pin;
    }

    public CredentialInputDTO getPinInput() {
        return pinInput;
    }

    public VoucherPinStatusForRedeem getPinStatusForRedeem() {
        return pinStatusForRedeem;
    }

    public VoucherTransactionVO getRedeem() {
        return redeem;
    }

    public PaymentVO getRefund() {
        return refund;
    }

    public DateTime getRefundDate() {
        return refundDate;
    }

    public String getSendMessage() {
        return sendMessage;
    }

    public VoucherTransactionVO getSingleRedeem() {
        return singleRedeem;
    }

    /**
     * Returns the VoucherVO as held, which is null until setVoucher is called.
     */
    public VoucherVO getVoucher() {
        return voucher;
    }

    /**
     * Boolean getters use the "is" prefix, so JavaBeans introspection names this property
     * canAssign, matching CAN_ASSIGN's string. The same holds for each "is" getter below, for
     * example isHasTransactions yields hasTransactions.
     */
    public boolean isCanAssign() {
        return canAssign;
    }

    public boolean isCanChangeExpirationDate() {
        return canChangeExpirationDate;
    }

    public boolean isCanChangeNotificationSettings() {
        return canChangeNotificationSettings;
    }

    public boolean isCanChangePin() {
        return canChangePin;
    }

    public boolean isCanResendEmail() {
        return canResendEmail;
    }

    public boolean isCanResendPin() {
        return canResendPin;
    }

    public boolean isCanUnblockPin() {
        return canUnblockPin;
    }

    public boolean isEnableNotifications() {
        return enableNotifications;
    }

    /**
     * hasTransactions is stored as set and is not computed from redeem, singleRedeem or refund, so
     * it can disagree with them if callers set them separately.
     */
    public boolean isHasTransactions() {
        return hasTransactions;
    }

    public boolean isRedeemAfterDateReached() {
        return redeemAfterDateReached;
    }

    public boolean isRequireOldPinForChange() {
        return requireOldPinForChange;
    }

    public boolean isShowConfiguration() {
        return showConfiguration;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public boolean isShowType() {
        return showType;
    }

    public boolean isTopUpEnabled() {
        return topUpEnabled;
    }

    /**
     * Sets only buy, so refund, redeem and singleRedeem keep their values.
     */
    public void setBuy(final PaymentVO buy) {
        this.buy = buy;
    }

    public void setCanAssign(final boolean canAssign) {
        this.canAssign = canAssign;
    }

    public void setCanChangeExpirationDate(final boolean canChangeExpirationDate) {
        this.canChangeExpirationDate = canChangeExpirationDate;
    }

    public void setCanChangeNotificationSettings(final boolean canChangeNotificationSettings) {
        this.canChangeNotificationSettings = canChangeNotificationSettings;
    }

    /**
     * Sets canChangePin alone. requireOldPinForChange is a separate flag and is not touched.
     */
    public void setCanChangePin(final boolean canChangePin) {
        this.canChangePin = canChangePin;
    }

    public void setCanResendEmail(final boolean canResendEmail) {
        this.canResendEmail = canResendEmail;
    }

    public void setCanResendPin(final boolean canResendPin) {
        this.canResendPin = canResendPin;
    }

    public void setCanUnblockPin(final boolean canUnblockPin) {
        this.canUnblockPin = canUnblockPin;
    }

    /**
     * Accepts any VoucherCancelAction constant or null, and makes no check against the can* flags.
     */
    public void setCancelAction(final VoucherCancelAction cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    /**
     * Stores the given list without a copy. Null is accepted and is read back as null.
     */
    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    /**
     * Sets enableNotifications on this object only. The flag of the same name on
     * SimpleChangeVoucherNotificationSettingsDTO belongs to a different object and is not
     * affected.
     */
    public void setEnableNotifications(final boolean enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here.
     */
    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setHasTransactions(final boolean hasTransactions) {
        this.hasTransactions = hasTransactions;
    }

    /**
     * Stores the mobile phone string as given, with no formatting or check against
     * phoneConfiguration.
     */
    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setPinInput(final CredentialInputDTO pinInput) {
        this.pinInput = pinInput;
    }

    /**
     * pinStatusForRedeem takes one VoucherPinStatusForRedeem constant or null.
     */
    public void setPinStatusForRedeem(final VoucherPinStatusForRedeem pinStatusForRedeem) {
        this.pinStatusForRedeem = pinStatusForRedeem;
    }

    public void setRedeem(final VoucherTransactionVO redeem) {
        this.redeem = redeem;
    }

    public void setRedeemAfterDateReached(final boolean redeemAfterDateReached) {
        this.redeemAfterDateReached = redeemAfterDateReached;
    }

    public void setRefund(final PaymentVO refund) {
        this.refund = refund;
    }

    /**
     * Sets only the date, and the refund PaymentVO is left as it was.
     */
    public void setRefundDate(final DateTime refundDate) {
        this.refundDate = refundDate;
    }

    public void setRequireOldPinForChange(final boolean requireOldPinForChange) {
        this.requireOldPinForChange = requireOldPinForChange;
    }

    public void setSendMessage(final String sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setShowConfiguration(final boolean showConfiguration) {
        this.showConfiguration = showConfiguration;
    }

    public void setShowQrCode(final boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public void setShowType(final boolean showType) {
        this.showType = showType;
    }

    /**
     * Sets singleRedeem only. redeem is a separate field and keeps its value.
     */
    public void setSingleRedeem(final VoucherTransactionVO singleRedeem) {
        this.singleRedeem = singleRedeem;
    }

    public void setTopUpEnabled(final boolean topUpEnabled) {
        this.topUpEnabled = topUpEnabled;
    }

    /**
     * Stores the VoucherVO reference as given, and passing null clears it.
     */
    public void setVoucher(final VoucherVO voucher) {
        this.voucher = voucher;
    }
}
