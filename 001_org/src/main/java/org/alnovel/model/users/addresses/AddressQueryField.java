package org.alnovel.model.users.addresses;

/**
 * The address fields that can be used as search filters.
 */
public enum AddressQueryField {

    ADDRESS,

    ZIP,

    PO_BOX,

    NEIGHBORHOOD,

    CITY,

    REGION,

    COUNTRY;

}
