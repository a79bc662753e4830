/*
 * Holds one owner's settings for the ad web shop: whether product numbers are generated
 * automatically or follow a mask, and an optional order-number scheme. That scheme is an embedded
 * NumberGeneration stored in this table's own columns. The network is not stored here but is read
 * through the owner, so an owner must be set first.
 */
package org.alnovel.entities.marketplace;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.NumberGeneration;

@SuppressWarnings("serial")
/**
 * Contains the settings for ad web shop interface
 *
 */
@Entity
@Table(name = "ad_web_shop_settings")
public class AdWebShopSetting extends BaseEntity {

    /**
     * Required, lazily loaded owner; getNetwork depends on it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    private User owner;

    /**
     * New instances start with generation on; loaded rows take the column value.
     */
    @Column(name = "product_number_generated", nullable = false)
    private boolean productNumberGenerated = true;

    @Column(name = "product_number_mask")
    private String productNumberMask;

    /**
     * Maps the embeddable's prefix, padLength and suffix to order_number_generation_* columns so
     * its fields get names specific to this table.
     */
    @Embedded
    @AttributeOverrides(value = { @AttributeOverride(name = "prefix", column = @Column(name = "order_number_generation_prefix")),
            @AttributeOverride(name = "padLength", column = @Column(name = "order_number_generation_pad")),
            @AttributeOverride(name = "suffix", column = @Column(name = "order_number_generation_suffix")) })
    private NumberGeneration orderNumber;

    /**
     * Reads through the lazy owner, so it may trigger a load; a null owner throws
     * NullPointerException.
     */
    public Network getNetwork() {
        return getOwner().getNetwork();
    }

    public NumberGeneration getOrderNumber() {
        return orderNumber;
    }

    public User getOwner() {
        return owner;
    }

    public String getProductNumberMask() {
        return productNumberMask;
    }

    /**
     * False both when no scheme is embedded and when the embedded scheme reports it is not used.
     */
    public boolean isEnableOrderNumber() {
        return orderNumber != null && orderNumber.isUsed();
    }

    public boolean isProductNumberGenerated() {
        return productNumberGenerated;
    }

    public void setOrderNumber(final NumberGeneration orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    public void setProductNumberGenerated(final boolean productNumberGenerated) {
        this.productNumberGenerated = productNumberGenerated;
    }

    public void setProductNumberMask(final String productNumberMask) {
        this.productNumberMask = productNumberMask;
    }

}
