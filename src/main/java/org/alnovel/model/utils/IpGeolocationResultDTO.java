/*
 * Carries the country, region and city names resolved for an IP address, plus their coordinates as
 * a nested LatLongDTO. Each field is also named by a Property constant for generic access through
 * the Bean base class.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * The location resolved for an IP address: country, region, city and coordinates.
 */
public class IpGeolocationResultDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, IpGeolocationResultDTO> COUNTRY = new Property<>(IpGeolocationResultDTO.class, "country", String.class);
    public static final Property<String, IpGeolocationResultDTO> REGION = new Property<>(IpGeolocationResultDTO.class, "region", String.class);
    public static final Property<String, IpGeolocationResultDTO> CITY = new Property<>(IpGeolocationResultDTO.class, "city", String.class);
    /**
     * Typed LatLongDTO, so generic access yields the nested bean rather than two numbers;
     * ModelHelper.isValid(LatLongDTO) tells whether both of its coordinates are set.
     */
    public static final Property<LatLongDTO, IpGeolocationResultDTO> LOCATION = new Property<>(IpGeolocationResultDTO.class, "location", LatLongDTO.class);

    /**
     * No constructor is declared, so all four fields start null until their setters run, and any
     * of them may stay null.
     */
    private String country;
    private String region;
    private String city;
    private LatLongDTO location;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public LatLongDTO getLocation() {
        return location;
    }

    public String getRegion() {
        return region;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setLocation(final LatLongDTO location) {
        this.location = location;
    }

    public void setRegion(final String region) {
        this.region = region;
    }
}
