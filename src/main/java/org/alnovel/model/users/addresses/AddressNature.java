package org.alnovel.model.users.addresses;

/**
 * The owner kinds of an address: a user, an advertisement or an order.
 */
public enum AddressNature {

    USER,

    AD,

    ORDER;

}
