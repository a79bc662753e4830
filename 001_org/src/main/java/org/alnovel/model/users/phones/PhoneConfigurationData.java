package org.alnovel.model.users.phones;

import org.alnovel.model.Bean;

/**
 * Data for a phone configuration.
 */
public class PhoneConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;
}
