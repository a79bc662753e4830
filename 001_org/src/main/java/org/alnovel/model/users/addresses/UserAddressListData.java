package org.alnovel.model.users.addresses;

import org.alnovel.model.Bean;

/**
 * Data for listing user address.
 */
public class UserAddressListData extends Bean {

    private static final long serialVersionUID = 1L;
}
