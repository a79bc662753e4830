/*
 * Extends the generic search value with the AddressQueryField it applies to, so address filters
 * can go in the profileFields set of AbstractUserQuery alongside other search values.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.users.addresses.AddressQueryField;

/**
 * Data transfer object of a address field value for search.
 */
public class AddressFieldValueForSearchDTO extends BaseValueForSearchDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<AddressQueryField, AddressFieldValueForSearchDTO> ADDRESS_FIELD = new Property<>(AddressFieldValueForSearchDTO.class, "addressField", AddressQueryField.class);

    /**
     * Starts null until setAddressField is called; nothing here checks it against a value.
     */
    private AddressQueryField addressField;

    public AddressQueryField getAddressField() {
        return addressField;
    }

    public void setAddressField(final AddressQueryField addressField) {
        this.addressField = addressField;
    }
}
