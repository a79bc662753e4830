/*
 * Embeddable JPA value pairing a latitude and a longitude, each kept as a BigDecimal in a column
 * with precision 9 and scale 6. Every public accessor routes through the
 * _persistence_get_/_persistence_set_ pair, which first asks whether the attribute is in the
 * current fetch group and then, on set, reports the change to the registered
 * PropertyChangeListener before storing it. EclipseLink drives the object through the
 * PersistenceObject, FetchGroupTracker, ChangeTracker and REST interfaces: it creates, clones and
 * fills instances by attribute name, and stores session, fetch group, listener and link state in
 * the transient fields. Equality and hashing both delegate the decimal comparison to
 * BigDecimalHelper.
 */
package org.alnovel.entities.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.FixedScale;
import org.alnovel.model.utils.ILatLong;
import org.alnovel.utils.BigDecimalHelper;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Entity containing a latitude and a longitude;
 */
@Embeddable
@SuppressWarnings({ "serial", "deprecation", "unchecked", "rawtypes" })
public class LatLong implements ILatLong, Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    // Precision 9 with scale 6 leaves three digits before the point, so a value such as 179.999999
    // fits the column.
    @Basic
    @Column(name = "latitude", precision = 9, scale = 6)
    @FixedScale(6)
    private BigDecimal latitude;

    @Basic
    @Column(name = "longitude", precision = 9, scale = 6)
    @FixedScale(6)
    private BigDecimal longitude;

    static final long serialVersionUID = -1337550661031997934L;
    protected transient PropertyChangeListener _persistence_listener;
    // A null fetch group means every attribute counts as loaded; the JPA and XML transient marks
    // keep it out of the table and out of marshalled output, while Java serialization still writes
    // it.
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    // This and the following transient fields are only stored and returned here; the persistence
    // layer fills and reads them.
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    public LatLong() {
    }

    // Assigns the fields directly, so no fetch check runs and no change event fires.
    public LatLong(final BigDecimal latitude, final BigDecimal longitude) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLong(final double lat, final double lon) {
        // new BigDecimal(double) keeps the exact binary value of the double, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
        this(new BigDecimal(lat), new BigDecimal(lon));
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of any subclass is never equal to a plain
        // LatLong.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LatLong other = (LatLong) obj;
        // Two null latitudes count as equal; reading through the persistence getters may first
        // load an attribute that is not yet fetched, on both objects.
        if (this._persistence_get_latitude() == null) {
            if (other._persistence_get_latitude() != null) {
                return false;
            }
        } else if (!BigDecimalHelper.areEquals(this._persistence_get_latitude(), other._persistence_get_latitude())) {
            return false;
        }
        if (this._persistence_get_longitude() == null) {
            if (other._persistence_get_longitude() != null) {
                return false;
            }
        } else if (!BigDecimalHelper.areEquals(this._persistence_get_longitude(), other._persistence_get_longitude())) {
            return false;
        }
        return true;
    }

    @Override
    public BigDecimal getLatitude() {
        return this._persistence_get_latitude();
    }

    @Override
    public BigDecimal getLongitude() {
        return this._persistence_get_longitude();
    }

    // Combines both hashes with the usual 31 multiplier; it must stay consistent with the
    // BigDecimalHelper comparison used in equals.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + BigDecimalHelper.hashCode(this._persistence_get_latitude());
        result = prime * result + BigDecimalHelper.hashCode(this._persistence_get_longitude());
        return result;
    }

    /**
     * @param latitude
     *            the latitude to set
     */
    public void setLatitude(final BigDecimal latitude) {
        this._persistence_set_latitude(latitude);
    }

    /**
     * @param longitude
     *            the longitude to set
     */
    public void setLongitude(final BigDecimal longitude) {
        this._persistence_set_longitude(longitude);
    }

    @Override
    public String toString() {
        // Latitude 1.5 and longitude 2.25 print as <1.5,2.25>; a null coordinate prints as the
        // word null.
        return "<" + this._persistence_get_latitude() + "," + this._persistence_get_longitude() + ">";
    }

    // Runs on the shallow copy and clears the listener, fetch group and session so the copy does
    // not report to or load through the original's; the relationship and link fields stay shared.
    public Object _persistence_post_clone() {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            // The class is Cloneable, so Object.clone copies every field by reference, including
            // both BigDecimals.
            return super.clone();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Returns an empty instance; the matching constructor ignores its argument.
    public Object _persistence_new(PersistenceObject object) {
        return new LatLong(object);
    }

    public LatLong(PersistenceObject object) {
    }

    public Object _persistence_get(String attribute) {
        // Matches attribute names by reference, so the caller must pass the same interned String
        // as the literal; it reads the raw field without a fetch check.
        if (attribute == "latitude") {
            return latitude;
        }
        if (attribute == "longitude") {
            return longitude;
        }
        return null;
    }

    public void _persistence_set(String attribute, Object value) {
        // Writes the raw field with no fetch check and no change event; an unknown name is
        // ignored, and a value of the wrong type throws ClassCastException.
        if (attribute == "latitude") {
            latitude = (BigDecimal) value;
            return;
        }
        if (attribute == "longitude") {
            longitude = (BigDecimal) value;
            return;
        }
    }

    public BigDecimal _persistence_get_latitude() {
        // Loads the attribute first if the fetch group excludes it, so the field read below is
        // never a stale placeholder.
        _persistence_checkFetched("latitude");
        return latitude;
    }

    public void _persistence_set_latitude(BigDecimal latitude) {
        _persistence_checkFetchedForSet("latitude");
        // Fires before assigning so the listener sees the old value still in place.
        _persistence_propertyChange("latitude", this.latitude, latitude);
        this.latitude = latitude;
    }

    public BigDecimal _persistence_get_longitude() {
        _persistence_checkFetched("longitude");
        return longitude;
    }

    public void _persistence_set_longitude(BigDecimal longitude) {
        _persistence_checkFetchedForSet("longitude");
        _persistence_propertyChange("longitude", this.longitude, longitude);
        this.longitude = longitude;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        // Compares by reference, so setting an equal but distinct BigDecimal fires an event, while
        // passing the very same instance does not.
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup group) {
        _persistence_fetchGroup = group;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    public boolean _persistence_isAttributeFetched(String attribute) {
        // Either no fetch group is set or the group lists the attribute.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Hands the unloaded attribute to EclipseLink for loading before it is read.
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Same check for writes, using EclipseLink's write-side handling of an unloaded
            // attribute.
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List list) {
        _persistence_relationshipInfo = list;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link link) {
        _persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    /**
     * Rethrows any throwable without declaring it
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because the cast to T is erased, the original Throwable, checked or not, propagates
        // unchanged; the RuntimeException return type lets callers write throw rethrow$(...) so
        // the catch block ends in a throw.
        throw (T) thrown;
    }

}
