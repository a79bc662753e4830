package org.alnovel.model.users.addresses;

import org.alnovel.model.EntityData;

/**
 * Data for a user address.
 */
public class UserAddressData extends EntityData<UserAddressDTO> {

    private static final long serialVersionUID = 1L;
}
