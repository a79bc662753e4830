package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.addresses.AddressQueryField;

/**
 * Data transfer object of a address field value for search.
 */
public class AddressFieldValueForSearchDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<AddressQueryField, AddressFieldValueForSearchDTO> ADDRESS_FIELD = new Property<>(AddressFieldValueForSearchDTO.class, "addressField", AddressQueryField.class);
    public static final Property<String, AddressFieldValueForSearchDTO> STRING_VALUE = new Property<>(AddressFieldValueForSearchDTO.class, "stringValue", String.class);

    private AddressQueryField addressField;
    private String stringValue;

    public AddressQueryField getAddressField() {
        return addressField;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setAddressField(final AddressQueryField addressField) {
        this.addressField = addressField;
    }

    public void setStringValue(final String stringValue) {
        this.stringValue = stringValue;
    }
}
