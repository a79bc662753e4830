/*
 * Ties an address to the webshop order it belongs to, under the discriminator value ORDER. The
 * address holds no network of its own and reads it through that order.
 */
package org.alnovel.entities.marketplace;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.Address;
import org.alnovel.model.users.addresses.AddressNature;

/**
 * The address where a webshop order is delivered, or from which it is collected
 */
@Entity
@DiscriminatorValue("ORDER")
public class OrderAddress extends Address {

    private static final long serialVersionUID = 1L;

    /**
     * Marked as the owning entity. The join column allows null, but getNetwork then fails, so an
     * order should be set before the network is read.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "order_id")
    private Order order;

    @Override
    public AddressNature getNature() {
        return AddressNature.ORDER;
    }

    @Override
    public Network getNetwork() {
        // Needs order to be set; a null order throws NullPointerException here. The lazy order is
        // loaded by this call.
        return order.getNetwork();
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(final Order order) {
        this.order = order;
    }

}
