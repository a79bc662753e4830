package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;

/**
 * Data used to create or edit order address.
 */
public class OrderAddressDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
