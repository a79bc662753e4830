package org.alnovel.model.users.addresses;

/**
 * Data transfer object of a geo located address.
 */
public class GeoLocatedAddressDTO extends AddressDTO {

    private static final long serialVersionUID = 1L;
}
