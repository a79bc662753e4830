/*
 * Extends an address with an optional display name, an embedded latitude and longitude, and two
 * flags for geocoding: whether a location is known and whether a geocoding attempt failed.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;

import org.alnovel.entities.utils.LatLong;

/**
 * An address with its geographical location, resolved by geocoding
 */
@Entity
public abstract class GeoLocatedAddress extends Address {

    private static final long serialVersionUID = 1L;

    /**
     * Set independently of located and location, because the setters do not update one another.
     */
    @Basic
    @Column(name = "geocode_failed")
    private boolean geocodeFailed;

    @Embedded
    private LatLong location;

    /**
     * Boxed so the column can hold null. isLocated reads null as false, so an address whose flag
     * was never set counts as not located.
     */
    @Basic
    @Column(name = "located")
    private Boolean located;

    @Basic
    @Column(name = "name")
    private String name;

    public LatLong getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public boolean isGeocodeFailed() {
        return geocodeFailed;
    }

    /**
     * @return Whether the geographical location of this address was resolved
     */
    public boolean isLocated() {
        return Boolean.TRUE.equals(located);
    }

    public void setGeocodeFailed(final boolean geocodeFailed) {
        this.geocodeFailed = geocodeFailed;
    }

    public void setLocated(final boolean located) {
        this.located = located;
    }

    public void setLocation(final LatLong location) {
        this.location = location;
    }

    public void setName(final String name) {
        this.name = name;
    }

}
