/*
 * Embeddable value that holds a latitude and a longitude as BigDecimal, mapped to the latitude and
 * longitude columns. Equality and hashing both pass each coordinate to BigDecimalHelper, so
 * objects that compare equal also hash alike. The setters make instances mutable, so changing a
 * coordinate while the object sits in a hash-based collection changes its hash.
 */
package org.alnovel.entities.utils;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.alnovel.entities.FixedScale;
import org.alnovel.model.utils.ILatLong;
import org.alnovel.utils.BigDecimalHelper;

/**
 * Default implementation of {@link ILatLong}
 */
@Embeddable
public class LatLong implements ILatLong, Cloneable {

    static final long serialVersionUID = -1337550661031997934L;

    /**
     * Latitude
     */
    @Basic
    @Column(name = "latitude")
    @FixedScale(6)
    private BigDecimal latitude;

    /**
     * Longitude
     */
    @Basic
    @Column(name = "longitude")
    @FixedScale(6)
    private BigDecimal longitude;

    public LatLong() {
    }

    public LatLong(final BigDecimal latitude, final BigDecimal longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLong(final double latitude, final double longitude) {
        // new BigDecimal(double) keeps the exact binary value of the double, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
        this(new BigDecimal(latitude), new BigDecimal(longitude));
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        final LatLong ll = (LatLong) obj;
        // A null coordinate matches only another null; a non-null one is compared through
        // BigDecimalHelper.areEquals.
        if (this.latitude == null) {
            if (ll.latitude != null) {
                return false;
            }
        } else if (!BigDecimalHelper.areEquals(this.latitude, ll.latitude)) {
            return false;
        }
        if (this.longitude == null) {
            if (ll.longitude != null) {
                return false;
            }
        } else if (!BigDecimalHelper.areEquals(this.longitude, ll.longitude)) {
            return false;
        }
        return true;
    }

    @Override
    public BigDecimal getLatitude() {
        return this.latitude;
    }

    @Override
    public BigDecimal getLongitude() {
        return this.longitude;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With helper hashes h1 and h2 the result is 31 * (31 + h1) + h2, that is 961 + 31*h1 +
        // h2, computed in int arithmetic that wraps on overflow.
        result = prime * result + BigDecimalHelper.hashCode(this.latitude);
        result = prime * result + BigDecimalHelper.hashCode(this.longitude);
        return result;
    }

    public void setLatitude(final BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final BigDecimal longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Null coordinates print as the word null, for example <null,null>.
        return "<" + this.latitude + "," + this.longitude + ">";
    }

}
