/*
 * Extends AddressDTO with a name and a LatLongDTO location and adds nothing else; UserAddressDTO
 * builds on it.
 */
package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;
import org.alnovel.model.utils.LatLongDTO;

/**
 * Data transfer object of a geo located address.
 */
public class GeoLocatedAddressDTO extends AddressDTO {

    private static final long serialVersionUID = 1L;

    /**
     * These constants are typed by this subclass and sit beside the eleven inherited ones declared
     * on AddressDTO.
     */
    public static final Property<LatLongDTO, GeoLocatedAddressDTO> LOCATION = new Property<>(GeoLocatedAddressDTO.class, "location", LatLongDTO.class);
    public static final Property<String, GeoLocatedAddressDTO> NAME = new Property<>(GeoLocatedAddressDTO.class, "name", String.class);

    /**
     * Null when no coordinates have been set for the address.
     */
    private LatLongDTO location;
    private String name;

    public LatLongDTO getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public void setLocation(final LatLongDTO location) {
        this.location = location;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
