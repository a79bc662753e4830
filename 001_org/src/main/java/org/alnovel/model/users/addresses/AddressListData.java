package org.alnovel.model.users.addresses;

import org.alnovel.model.Bean;

/**
 * Data for listing address.
 */
public class AddressListData extends Bean {

    private static final long serialVersionUID = 1L;
}
