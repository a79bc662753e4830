package org.alnovel.model.users.addresses;

/**
 * Value object of a geo located address.
 */
public class GeoLocatedAddressVO extends AddressVO {

    private static final long serialVersionUID = 1L;

    public GeoLocatedAddressVO() {
    }

    public GeoLocatedAddressVO(final Long id) {
        setId(id);
    }
}
