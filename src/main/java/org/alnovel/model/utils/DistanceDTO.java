/*
 * Pairs a LatLongDTO location with a BigDecimal distance from it; both are set independently and
 * either may be null.
 */
package org.alnovel.model.utils;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A maximum distance from a location.
 */
public class DistanceDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<LatLongDTO, DistanceDTO> LOCATION = new Property<>(DistanceDTO.class, "location", LatLongDTO.class);
    public static final Property<BigDecimal, DistanceDTO> DISTANCE = new Property<>(DistanceDTO.class, "distance", BigDecimal.class);

    private LatLongDTO location;
    /**
     * No unit is stored with this number, so its unit has to come from the code that reads it.
     */
    private BigDecimal distance;

    public BigDecimal getDistance() {
        return distance;
    }

    public LatLongDTO getLocation() {
        return location;
    }

    public void setDistance(final BigDecimal distance) {
        this.distance = distance;
    }

    public void setLocation(final LatLongDTO location) {
        this.location = location;
    }
}
