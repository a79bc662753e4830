/*
 * Wraps an address entity, through EntityData, together with a country name and a geolocation
 * result, which sit beside the entity rather than in IpAddressDTO.
 */
package org.alnovel.model.system.ipaddresses;

import org.alnovel.model.EntityData;
import org.alnovel.model.utils.IpGeolocationResultDTO;

/**
 * Data of ip address.
 */
public class IpAddressData extends EntityData<IpAddressDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Both extra fields stay null until set, and the country name is a separate String, not read
     * from the geolocation object.
     */
    private String countryName;
    private IpGeolocationResultDTO geolocation;

    public String getCountryName() {
        return countryName;
    }

    public IpGeolocationResultDTO getGeolocation() {
        return geolocation;
    }

    public void setCountryName(final String countryName) {
        this.countryName = countryName;
    }

    public void setGeolocation(final IpGeolocationResultDTO geolocation) {
        this.geolocation = geolocation;
    }
}
