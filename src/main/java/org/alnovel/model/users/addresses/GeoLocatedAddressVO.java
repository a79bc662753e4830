/*
 * Extends AddressVO with a name, a LatLongDTO location and a current distance, with constructors
 * that mirror those of AddressVO.
 */
package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;
import org.alnovel.model.utils.LatLongDTO;

/**
 * Value object of a geo located address.
 */
public class GeoLocatedAddressVO extends AddressVO {

    private static final long serialVersionUID = 1L;

    /**
     * Only this value object carries the current distance; GeoLocatedAddressDTO has the name and
     * location but no distance.
     */
    public static final Property<Double, GeoLocatedAddressVO> CURRENT_DISTANCE = new Property<>(GeoLocatedAddressVO.class, "currentDistance", Double.class);
    public static final Property<String, GeoLocatedAddressVO> NAME = new Property<>(GeoLocatedAddressVO.class, "name", String.class);
    public static final Property<LatLongDTO, GeoLocatedAddressVO> LOCATION = new Property<>(GeoLocatedAddressVO.class, "location", LatLongDTO.class);

    /**
     * A boxed Double, so null means no distance was set, and unboxing it into a double without a
     * check throws NullPointerException.
     */
    private Double currentDistance;
    private String name;
    private LatLongDTO location;

    public GeoLocatedAddressVO() {
    }

    /**
     * Sets only the inherited id, leaving the name, location, distance and every address field
     * null.
     */
    public GeoLocatedAddressVO(final Long id) {
        setId(id);
    }

    public Double getCurrentDistance() {
        return currentDistance;
    }

    public LatLongDTO getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public void setCurrentDistance(final Double currentDistance) {
        this.currentDistance = currentDistance;
    }

    public void setLocation(final LatLongDTO location) {
        this.location = location;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
