package org.alnovel.model.users.addresses;

/**
 * The owner kinds of an address.
 */
public enum AddressNature {

    USER,

    AD;

}
