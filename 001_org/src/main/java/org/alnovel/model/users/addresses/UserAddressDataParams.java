package org.alnovel.model.users.addresses;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a user address.
 */
public class UserAddressDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}
