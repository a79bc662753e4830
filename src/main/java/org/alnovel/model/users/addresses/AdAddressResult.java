package org.alnovel.model.users.addresses;

/**
 * Which addresses are returned with an advertisement search.
 */
public enum AdAddressResult {

    NO_ADDRESSES,

    NEAREST_ADDRESS,

    ALL_LOCATED_ADDRESSES;

}
