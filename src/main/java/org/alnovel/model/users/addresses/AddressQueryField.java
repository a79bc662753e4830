package org.alnovel.model.users.addresses;

/**
 * The address fields that can be used as search filters. The lines, street, building number and complement are searched together as the address.
 */
public enum AddressQueryField {

    ADDRESS("address"),

    ZIP("zip"),

    PO_BOX("poBox"),

    NEIGHBORHOOD("neighborhood"),

    CITY("city"),

    REGION("region"),

    COUNTRY("country");

    private final String internalName;

    private AddressQueryField(final String internalName) {
        this.internalName = internalName;
    }

    /**
     * Returns the name under which this field is searched
     */
    public String internalName() {
        return internalName;
    }

}
