package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The permissions a broker product grants over the vouchers of a voucher configuration
 */
@Entity
@DiscriminatorValue("BROKER")
public class ProductBrokerVoucher extends ProductUserVoucher {

    private static final long serialVersionUID = 1L;

}
