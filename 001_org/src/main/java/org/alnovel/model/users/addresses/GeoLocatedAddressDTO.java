package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;

/**
 * Data transfer object of a geo located address.
 */
public class GeoLocatedAddressDTO extends AddressDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, GeoLocatedAddressDTO> NAME = new Property<>(GeoLocatedAddressDTO.class, "name", String.class);

    private String name;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
