package org.alnovel.model.users.products;

import org.alnovel.model.Property;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Data transfer object of a product broker voucher.
 */
public class ProductBrokerVoucherDTO extends ProductUserVoucherDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<VoucherConfigurationVO, ProductBrokerVoucherDTO> CONFIGURATION = new Property<>(ProductBrokerVoucherDTO.class, "configuration", VoucherConfigurationVO.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> VIEW_VOUCHERS = new Property<>(ProductBrokerVoucherDTO.class, "viewVouchers", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> VIEW_TRANSACTIONS = new Property<>(ProductBrokerVoucherDTO.class, "viewTransactions", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> REDEEM = new Property<>(ProductBrokerVoucherDTO.class, "redeem", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> TOP_UP = new Property<>(ProductBrokerVoucherDTO.class, "topUp", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> BUY = new Property<>(ProductBrokerVoucherDTO.class, "buy", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> SEND = new Property<>(ProductBrokerVoucherDTO.class, "send", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> REFUND = new Property<>(ProductBrokerVoucherDTO.class, "refund", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> CHANGE_PIN = new Property<>(ProductBrokerVoucherDTO.class, "changePin", Boolean.class);
    public static final Property<Boolean, ProductBrokerVoucherDTO> NOTIFICATION_SETTINGS = new Property<>(ProductBrokerVoucherDTO.class, "notificationSettings", Boolean.class);

    private VoucherConfigurationVO configuration;
    private boolean viewVouchers;
    private boolean viewTransactions;
    private boolean redeem;
    private boolean topUp;
    private boolean buy;
    private boolean send;
    private boolean refund;
    private boolean changePin;
    private boolean notificationSettings;

    public VoucherConfigurationVO getConfiguration() {
        return configuration;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isChangePin() {
        return changePin;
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

    public void setViewTransactions(final boolean viewTransactions) {
        this.viewTransactions = viewTransactions;
    }

    public void setViewVouchers(final boolean viewVouchers) {
        this.viewVouchers = viewVouchers;
    }
}
