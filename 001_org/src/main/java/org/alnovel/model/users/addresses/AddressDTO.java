package org.alnovel.model.users.addresses;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a address.
 */
public class AddressDTO extends EntityDTO implements IAddress {

    private static final long serialVersionUID = 1L;
}
