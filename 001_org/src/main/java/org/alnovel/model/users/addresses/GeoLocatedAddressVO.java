package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;
import org.alnovel.model.utils.LatLongDTO;

/**
 * Value object of a geo located address.
 */
public class GeoLocatedAddressVO extends AddressVO {

    private static final long serialVersionUID = 1L;

    public static final Property<LatLongDTO, GeoLocatedAddressVO> LOCATION = new Property<>(GeoLocatedAddressVO.class, "location", LatLongDTO.class);

    private LatLongDTO location;

    public GeoLocatedAddressVO() {
    }

    public GeoLocatedAddressVO(final Long id) {
        setId(id);
    }

    public LatLongDTO getLocation() {
        return location;
    }

    public void setLocation(final LatLongDTO location) {
        this.location = location;
    }
}
