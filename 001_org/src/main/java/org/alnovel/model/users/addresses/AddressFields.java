package org.alnovel.model.users.addresses;

/**
 * The fields of an address.
 */
public enum AddressFields {

    ADDRESS_LINE_1,

    ADDRESS_LINE_2,

    STREET,

    BUILDING_NUMBER,

    COMPLEMENT,

    ZIP,

    PO_BOX,

    NEIGHBORHOOD,

    CITY,

    REGION,

    COUNTRY;

}
