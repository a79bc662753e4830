package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;
import org.alnovel.model.users.addresses.AddressDTO;

/**
 * Data used to create or edit order address.
 */
public class OrderAddressDTO extends AddressDTO {

    private static final long serialVersionUID = 1L;
}
