/*
 * Carries a latitude and longitude as BigDecimal, implementing ILatLong, with Property constants
 * for generic access. ModelHelper.latLong builds one, and ModelHelper.isValid accepts it only when
 * both values are non-null.
 */
package org.alnovel.model.utils;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A geographical location.
 */
public class LatLongDTO extends Bean implements ILatLong {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, LatLongDTO> LATITUDE = new Property<>(LatLongDTO.class, "latitude", BigDecimal.class);
    public static final Property<BigDecimal, LatLongDTO> LONGITUDE = new Property<>(LatLongDTO.class, "longitude", BigDecimal.class);

    private BigDecimal latitude;
    private BigDecimal longitude;

    public LatLongDTO() {
    }

    /**
     * Stores both values as given, null included; a location with one null coordinate can be built
     * but fails ModelHelper.isValid.
     */
    public LatLongDTO(final BigDecimal latitude, final BigDecimal longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLatitude(final BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final BigDecimal longitude) {
        this.longitude = longitude;
    }
}
