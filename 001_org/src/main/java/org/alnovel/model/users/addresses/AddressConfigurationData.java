package org.alnovel.model.users.addresses;

import org.alnovel.model.Bean;

/**
 * Data for a address configuration.
 */
public class AddressConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;
}
