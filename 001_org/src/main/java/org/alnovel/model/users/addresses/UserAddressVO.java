package org.alnovel.model.users.addresses;

/**
 * Value object of a user address.
 */
public class UserAddressVO extends GeoLocatedAddressVO {

    private static final long serialVersionUID = 1L;

    public UserAddressVO() {
    }

    public UserAddressVO(final Long id) {
        setId(id);
    }
}
