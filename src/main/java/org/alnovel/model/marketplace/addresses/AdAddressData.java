/*
 * Wraps an ad address DTO through EntityData and adds the address configuration supplied next to
 * it, stored and returned as given.
 */
package org.alnovel.model.marketplace.addresses;

import org.alnovel.model.EntityData;
import org.alnovel.model.users.addresses.AddressConfigurationData;

/**
 * Data for ad address.
 */
public class AdAddressData extends EntityData<AdAddressDTO> {

    private static final long serialVersionUID = 1L;

    private AddressConfigurationData configuration;

    public AddressConfigurationData getConfiguration() {
        return configuration;
    }

    public void setConfiguration(final AddressConfigurationData configuration) {
        this.configuration = configuration;
    }
}
