package org.alnovel.model.users.addresses;

import org.alnovel.model.users.UsersKeys;
import org.alnovel.utils.MessageKey;

/**
 * The fields of an address. The internal name of each is the name of its property in the address objects.
 */
public enum AddressFields {

    ADDRESS_LINE_1("addressLine1", AddressQueryField.ADDRESS, UsersKeys.Addresses.ADDRESS_LINE_1),

    ADDRESS_LINE_2("addressLine2", AddressQueryField.ADDRESS, UsersKeys.Addresses.ADDRESS_LINE_2),

    STREET("street", AddressQueryField.ADDRESS, UsersKeys.Addresses.STREET),

    BUILDING_NUMBER("buildingNumber", AddressQueryField.ADDRESS, UsersKeys.Addresses.BUILDING_NUMBER),

    COMPLEMENT("complement", AddressQueryField.ADDRESS, UsersKeys.Addresses.COMPLEMENT),

    ZIP("zip", AddressQueryField.ZIP, UsersKeys.Addresses.ZIP),

    PO_BOX("poBox", AddressQueryField.PO_BOX, UsersKeys.Addresses.PO_BOX),

    NEIGHBORHOOD("neighborhood", AddressQueryField.NEIGHBORHOOD, UsersKeys.Addresses.NEIGHBORHOOD),

    CITY("city", AddressQueryField.CITY, UsersKeys.Addresses.CITY),

    REGION("region", AddressQueryField.REGION, UsersKeys.Addresses.REGION),

    COUNTRY("country", AddressQueryField.COUNTRY, UsersKeys.Addresses.COUNTRY);

    private final String internalName;
    private final AddressQueryField queryField;
    private final MessageKey messageKey;

    private AddressFields(final String internalName, final AddressQueryField queryField, final MessageKey messageKey) {
        this.internalName = internalName;
        this.queryField = queryField;
        this.messageKey = messageKey;
    }

    /**
     * Returns the field with the given internal name, or null if there is none
     */
    public static AddressFields findByInternalName(final String internalName) {
        for (final AddressFields field : values()) {
            if (field.internalName.equals(internalName)) {
                return field;
            }
        }
        return null;
    }

    public String getInternalName() {
        return internalName;
    }

    public MessageKey getMessageKey() {
        return messageKey;
    }

    /**
     * Same as {@link #getInternalName()}
     */
    public String internalName() {
        return internalName;
    }

    /**
     * Returns the search filter under which this field is searched
     */
    public AddressQueryField queryField() {
        return queryField;
    }

}
