package org.alnovel.model.users.products;

import org.alnovel.model.Property;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Data transfer object of a product admin voucher.
 */
public class ProductAdminVoucherDTO extends ProductVoucherDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<VoucherConfigurationVO, ProductAdminVoucherDTO> CONFIGURATION = new Property<>(ProductAdminVoucherDTO.class, "configuration", VoucherConfigurationVO.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> VIEW = new Property<>(ProductAdminVoucherDTO.class, "view", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> GENERATE = new Property<>(ProductAdminVoucherDTO.class, "generate", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> REDEEM = new Property<>(ProductAdminVoucherDTO.class, "redeem", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> TOP_UP = new Property<>(ProductAdminVoucherDTO.class, "topUp", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> BUY = new Property<>(ProductAdminVoucherDTO.class, "buy", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> SEND = new Property<>(ProductAdminVoucherDTO.class, "send", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> REFUND = new Property<>(ProductAdminVoucherDTO.class, "refund", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> CHANGE_PIN = new Property<>(ProductAdminVoucherDTO.class, "changePin", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> NOTIFICATION_SETTINGS = new Property<>(ProductAdminVoucherDTO.class, "notificationSettings", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> CHANGE_EXPIRATION_DATE = new Property<>(ProductAdminVoucherDTO.class, "changeExpirationDate", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> CANCEL = new Property<>(ProductAdminVoucherDTO.class, "cancel", Boolean.class);

    private VoucherConfigurationVO configuration;
    private boolean view;
    private boolean generate;
    private boolean redeem;
    private boolean topUp;
    private boolean buy;
    private boolean send;
    private boolean refund;
    private boolean changePin;
    private boolean notificationSettings;
    private boolean changeExpirationDate;
    private boolean cancel;

    public VoucherConfigurationVO getConfiguration() {
        return configuration;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isChangeExpirationDate() {
        return changeExpirationDate;
    }

    public boolean isChangePin() {
        return changePin;
    }

    public boolean isGenerate() {
        return generate;
    }

    public boolean isNotificationSettings() {
        return notificationSettings;
    }

    public boolean isRedeem() {
        return redeem;
    }

    public boolean isRefund() {
        return refund;
    }

    public boolean isSend() {
        return send;
    }

    public boolean isTopUp() {
        return topUp;
    }

    public boolean isView() {
        return view;
    }

    public void setBuy(final boolean buy) {
        this.buy = buy;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setChangeExpirationDate(final boolean changeExpirationDate) {
        this.changeExpirationDate = changeExpirationDate;
    }

    public void setChangePin(final boolean changePin) {
        this.changePin = changePin;
    }

    public void setConfiguration(final VoucherConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setGenerate(final boolean generate) {
        this.generate = generate;
    }

    public void setNotificationSettings(final boolean notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setRedeem(final boolean redeem) {
        this.redeem = redeem;
    }

    public void setRefund(final boolean refund) {
        this.refund = refund;
    }

    public void setSend(final boolean send) {
        this.send = send;
    }

    public void setTopUp(final boolean topUp) {
        this.topUp = topUp;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
