package org.alnovel.model.users.addresses;

/**
 * Data transfer object of a user address.
 */
public class UserAddressDTO extends GeoLocatedAddressDTO {

    private static final long serialVersionUID = 1L;
}
