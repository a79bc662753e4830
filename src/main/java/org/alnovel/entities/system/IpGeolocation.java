/*
 * Stores location data for one address string: city, region, a country code of at most two
 * characters, an embedded LatLong whose columns live in this same table, and an expiration date.
 * Each mapped field is read through its _persistence_get_ accessor after the fetch-group check.
 * Each is written through its _persistence_set_ accessor, which fires a property change with the
 * old and new values before assigning. _persistence_get and _persistence_set give access by name
 * that skips both steps, and hand any unknown name to SimpleEntity.
 */
package org.alnovel.entities.system;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.utils.LatLong;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * An IP address geolocation
 */
@Entity
@Table(name = "ip_geolocations")
public class IpGeolocation extends SimpleEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Entity serial version
     */
    static final long serialVersionUID = 5147084296815548598L;

    /**
     * The unique constraint allows one geolocation row per address string.
     */
    @Basic
    @Column(name = "address", nullable = false, unique = true)
    @ReadOnlyFromDTO(onInsert = false)
    private String address;

    @Basic
    @Column(name = "city")
    private String city;

    /**
     * The length of 2 comes only from the column definition; the setter accepts a string of any
     * length.
     */
    @Basic
    @Column(name = "country", length = 2)
    private String country;

    /**
     * Embedded, so its fields map to columns of ip_geolocations and it has no identity of its own;
     * a null location leaves those columns null.
     */
    @Embedded
    private LatLong location;

    @Basic
    @Column(name = "region")
    private String region;

    /**
     * Nullable timestamp; nothing in this class compares it with the current time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Basic
    @Column(name = "expiration_date")
    private Date expirationDate;

    public String getAddress() {
        return _persistence_get_address();
    }

    public String getCity() {
        return _persistence_get_city();
    }

    public String getCountry() {
        return _persistence_get_country();
    }

    public Date getExpirationDate() {
        return _persistence_get_expirationDate();
    }

    /**
     * Returns the embedded object itself; changing its fields directly does not call
     * _persistence_set_location, so this class raises no change event for location.
     */
    public LatLong getLocation() {
        return _persistence_get_location();
    }

    public String getRegion() {
        return _persistence_get_region();
    }

    public void setAddress(final String address) {
        _persistence_set_address(address);
    }

    public void setCity(final String city) {
        _persistence_set_city(city);
    }

    public void setCountry(final String country) {
        _persistence_set_country(country);
    }

    public void setExpirationDate(final Date expirationDate) {
        _persistence_set_expirationDate(expirationDate);
    }

    public void setLocation(final LatLong location) {
        _persistence_set_location(location);
    }

    public void setRegion(final String region) {
        _persistence_set_region(region);
    }

    // EclipseLink weaving support

    @Override
    public Object _persistence_post_clone() {
        // Drops the listener, fetch group, session and primary key from the clone, so it is not
        // tied to the original's tracking.
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // The argument is not used; a new, empty IpGeolocation is returned.
        return new IpGeolocation();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Names are matched by String identity, not equals, so a copy of "country" that is not the
        // same interned instance falls through to SimpleEntity.
        if (attribute == "country") {
            return country;
        }
        if (attribute == "address") {
            return address;
        }
        if (attribute == "city") {
            return city;
        }
        if (attribute == "location") {
            return location;
        }
        if (attribute == "region") {
            return region;
        }
        if (attribute == "expirationDate") {
            return expirationDate;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "country") {
            country = (String) value;
            return;
        }
        if (attribute == "address") {
            address = (String) value;
            return;
        }
        if (attribute == "city") {
            city = (String) value;
            return;
        }
        if (attribute == "location") {
            // Stores the reference as given, so this entity and the caller share the same LatLong.
            location = (LatLong) value;
            return;
        }
        if (attribute == "region") {
            region = (String) value;
            return;
        }
        if (attribute == "expirationDate") {
            expirationDate = (Date) value;
            return;
        }
        // Attributes not declared here, such as inherited ones, are left to SimpleEntity.
        super._persistence_set(attribute, value);
    }

    public String _persistence_get_country() {
        _persistence_checkFetched("country");
        return country;
    }

    public void _persistence_set_country(final String country) {
        _persistence_checkFetchedForSet("country");
        // Notifies before assigning, so the event's old value is the country still in the field.
        _persistence_propertyChange("country", this.country, country);
        this.country = country;
    }

    public String _persistence_get_address() {
        _persistence_checkFetched("address");
        return address;
    }

    public void _persistence_set_address(final String address) {
        _persistence_checkFetchedForSet("address");
        _persistence_propertyChange("address", this.address, address);
        this.address = address;
    }

    public String _persistence_get_city() {
        _persistence_checkFetched("city");
        return city;
    }

    public void _persistence_set_city(final String city) {
        _persistence_checkFetchedForSet("city");
        _persistence_propertyChange("city", this.city, city);
        this.city = city;
    }

    public LatLong _persistence_get_location() {
        _persistence_checkFetched("location");
        return location;
    }

    public void _persistence_set_location(final LatLong location) {
        _persistence_checkFetchedForSet("location");
        // Both values are passed as references: if a caller changes the current LatLong in place
        // and passes that same object back, old and new are one object.
        _persistence_propertyChange("location", this.location, location);
        this.location = location;
    }

    public String _persistence_get_region() {
        _persistence_checkFetched("region");
        return region;
    }

    public void _persistence_set_region(final String region) {
        _persistence_checkFetchedForSet("region");
        _persistence_propertyChange("region", this.region, region);
        this.region = region;
    }

    public Date _persistence_get_expirationDate() {
        _persistence_checkFetched("expirationDate");
        return expirationDate;
    }

    public void _persistence_set_expirationDate(final Date expirationDate) {
        _persistence_checkFetchedForSet("expirationDate");
        _persistence_propertyChange("expirationDate", this.expirationDate, expirationDate);
        // Passing null clears the expiration date.
        this.expirationDate = expirationDate;
    }

}
