/*
 * Maps, as an abstract JPA entity, the voucher actions a product allows for one voucher
 * configuration. The actions are buy, change PIN, notification settings, redeem, refund, send and
 * top-up, each a boolean column in products_vouchers. Subclass rows are distinguished by the
 * subclass column and may add their own flags. The product and the configuration are lazy
 * many-to-one links, and the network is not stored but taken from the configuration.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.system.Network;

/**
 * The permissions a product grants over vouchers of a voucher type
 */
@Entity
@Table(name = "products_vouchers")
@DiscriminatorColumn(name = "subclass")
public abstract class ProductVoucher extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * All flags start as false on a new instance, since Java initializes boolean fields that way,
     * so a permission is granted only when its setter is passed true.
     */
    @Basic
    @Column(name = "buy")
    private boolean buy;

    @Basic
    @Column(name = "change_pin")
    private boolean changePin;

    /**
     * The voucher configuration these flags apply to; getNetwork depends on it being set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id")
    private VoucherConfiguration configuration;

    @Basic
    @Column(name = "notification_settings")
    private boolean notificationSettings;

    /**
     * Owning product; fetch is lazy, so the product may be loaded only when first read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    @Basic
    @Column(name = "redeem")
    private boolean redeem;

    @Basic
    @Column(name = "refund")
    private boolean refund;

    @Basic
    @Column(name = "send")
    private boolean send;

    @Basic
    @Column(name = "top_up")
    private boolean topUp;

    public VoucherConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Reads the network through the configuration, so a row with no configuration throws
     * NullPointerException, and this call may load the lazy link.
     */
    @Override
    public Network getNetwork() {
        return configuration.getNetwork();
    }

    public Product getProduct() {
        return product;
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

    public void setBuy(final boolean buy) {
        this.buy = buy;
    }

    public void setChangePin(final boolean changePin) {
        this.changePin = changePin;
    }

    public void setConfiguration(final VoucherConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setNotificationSettings(final boolean notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setProduct(final Product product) {
        this.product = product;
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
