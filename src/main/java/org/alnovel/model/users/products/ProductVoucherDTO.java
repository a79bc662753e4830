/*
 * Holds seven independent voucher flags and one VoucherConfigurationVO reference, each with a
 * plain accessor pair and a Property constant keyed by the field name. ProductUserVoucherDTO
 * extends this class with two more flags, so any change here reaches that subclass too.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Data transfer object of a product voucher.
 */
public class ProductVoucherDTO extends EntityDTO {

    /**
     * Fixed serialization id; ProductUserVoucherDTO declares its own, so the two classes are
     * versioned apart.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ProductVoucherDTO> NOTIFICATION_SETTINGS = new Property<>(ProductVoucherDTO.class, "notificationSettings", Boolean.class);
    public static final Property<Boolean, ProductVoucherDTO> CHANGE_PIN = new Property<>(ProductVoucherDTO.class, "changePin", Boolean.class);
    public static final Property<Boolean, ProductVoucherDTO> REFUND = new Property<>(ProductVoucherDTO.class, "refund", Boolean.class);
    public static final Property<Boolean, ProductVoucherDTO> SEND = new Property<>(ProductVoucherDTO.class, "send", Boolean.class);
    public static final Property<Boolean, ProductVoucherDTO> BUY = new Property<>(ProductVoucherDTO.class, "buy", Boolean.class);
    public static final Property<Boolean, ProductVoucherDTO> TOP_UP = new Property<>(ProductVoucherDTO.class, "topUp", Boolean.class);
    public static final Property<Boolean, ProductVoucherDTO> REDEEM = new Property<>(ProductVoucherDTO.class, "redeem", Boolean.class);
    /**
     * Unlike the flag constants, this one describes an object reference, so its value can be null
     * while the primitive flags cannot.
     */
    public static final Property<VoucherConfigurationVO, ProductVoucherDTO> CONFIGURATION = new Property<>(ProductVoucherDTO.class, "configuration", VoucherConfigurationVO.class);

    /**
     * Primitive flags start false, so a new instance reports every flag as false until the
     * matching setters run.
     */
    private boolean notificationSettings;
    private boolean changePin;
    private boolean refund;
    private boolean send;
    private boolean buy;
    private boolean topUp;
    private boolean redeem;
    /**
     * Null until setConfiguration runs; the setter stores the given reference without copying it,
     * so later changes to that object show through getConfiguration.
     */
    private VoucherConfigurationVO configuration;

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

    /**
     * No setter checks or couples flags: setting buy leaves topUp, redeem and the rest exactly as
     * they were.
     */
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
}
