package org.alnovel.model.users.products;

import org.alnovel.model.Property;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Data transfer object of a product member voucher.
 */
public class ProductMemberVoucherDTO extends ProductUserVoucherDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<VoucherConfigurationVO, ProductMemberVoucherDTO> CONFIGURATION = new Property<>(ProductMemberVoucherDTO.class, "configuration", VoucherConfigurationVO.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> VIEW_TRANSACTIONS = new Property<>(ProductMemberVoucherDTO.class, "viewTransactions", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> REDEEM = new Property<>(ProductMemberVoucherDTO.class, "redeem", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> VIEW_VOUCHERS = new Property<>(ProductMemberVoucherDTO.class, "viewVouchers", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> TOP_UP = new Property<>(ProductMemberVoucherDTO.class, "topUp", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> BUY = new Property<>(ProductMemberVoucherDTO.class, "buy", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> SEND = new Property<>(ProductMemberVoucherDTO.class, "send", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> SEND_BATCH = new Property<>(ProductMemberVoucherDTO.class, "sendBatch", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> CHANGE_PIN = new Property<>(ProductMemberVoucherDTO.class, "changePin", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> NOTIFICATION_SETTINGS = new Property<>(ProductMemberVoucherDTO.class, "notificationSettings", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> REFUND = new Property<>(ProductMemberVoucherDTO.class, "refund", Boolean.class);
    public static final Property<Boolean, ProductMemberVoucherDTO> ENABLE = new Property<>(ProductMemberVoucherDTO.class, "enable", Boolean.class);

    private VoucherConfigurationVO configuration;
    private boolean viewTransactions;
    private boolean redeem;
    private boolean viewVouchers;
    private boolean topUp;
    private boolean buy;
    private boolean send;
    private boolean sendBatch;
    private boolean changePin;
    private boolean notificationSettings;
    private boolean refund;
    private boolean enable;

    public VoucherConfigurationVO getConfiguration() {
        return configuration;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isChangePin() {
        return changePin;
    }

    public boolean isEnable() {
        return enable;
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

    public boolean isSendBatch() {
        return sendBatch;
    }

    public boolean isTopUp() {
        return topUp;
    }

    public boolean isViewTransactions() {
        return viewTransactions;
    }

    public boolean isViewVouchers() {
        return viewVouchers;
    }

    public void setBuy(final boolean buy) {
        this.buy = buy;
    }

    public void setChangePin(final boolean changePin) {
        this.changePin = changePin;
    }

    public void setConfiguration(final VoucherConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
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

    public void setSendBatch(final boolean sendBatch) {
        this.sendBatch = sendBatch;
    }

    public void setTopUp(final boolean topUp) {
        this.topUp = topUp;
    }

    public void setViewTransactions(final boolean viewTransactions) {
        this.viewTransactions = viewTransactions;
    }

    public void setViewVouchers(final boolean viewVouchers) {
        this.viewVouchers = viewVouchers;
    }
}
