/*
 * Stores a required block of address text in one large column, a set of resolved address strings
 * kept in a separate table keyed by list_id, and the time of the last resolution. The public
 * getters and setters delegate to the _persistence_ accessors. Those accessors run the fetch-group
 * check before each read or write, and report each write as a property change that carries the old
 * and new values. _persistence_get and _persistence_set read and write fields by name without
 * those checks, and pass any unknown name to SimpleEntity.
 */
package org.alnovel.entities.system;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.SimpleEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * A list of internet addresses
 */
@Entity
@Table(name = "internet_address_lists")
@Cacheable(true)
public class InternetAddressList extends SimpleEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Entity serial version
     */
    static final long serialVersionUID = 1210777218749737248L;

    @Lob
    @Basic
    @Column(name = "addresses", nullable = false)
    private String addresses;

    /**
     * Each element becomes one row of resolved_internet_addresses linked back through list_id,
     * with up to 100 characters per entry; as a Set, a repeated address is kept once. It starts
     * empty rather than null, so a new list can be added to at once.
     */
    @ElementCollection
    @CollectionTable(name = "resolved_internet_addresses", joinColumns = @JoinColumn(name = "list_id", nullable = false))
    @Column(name = "address", length = 100, nullable = false)
    private Set<String> resolvedAddresses = new HashSet<String>();

    /**
     * Stored with date and time of day; stays null until set.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Basic
    @Column(name = "last_resolution_date")
    private Date lastResolutionDate;

    public String getAddresses() {
        return _persistence_get_addresses();
    }

    public Date getLastResolutionDate() {
        return _persistence_get_lastResolutionDate();
    }

    /**
     * Returns the field itself, not a copy, so callers that add or remove elements change this
     * entity's collection without calling the tracked setter.
     */
    public Set<String> getResolvedAddresses() {
        return _persistence_get_resolvedAddresses();
    }

    public void setAddresses(final String addresses) {
        _persistence_set_addresses(addresses);
    }

    public void setLastResolutionDate(final Date lastResolutionDate) {
        _persistence_set_lastResolutionDate(lastResolutionDate);
    }

    public void setResolvedAddresses(final Set<String> resolvedAddresses) {
        _persistence_set_resolvedAddresses(resolvedAddresses);
    }

    // EclipseLink weaving support

    @Override
    public Object _persistence_post_clone() {
        // The clone starts with no listener, fetch group, session or cached primary key, so it
        // shares no tracking state with the object it was copied from.
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // The argument is not used; a new empty instance is returned.
        return new InternetAddressList();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Names are compared with ==, so only the same interned String instance matches, as a
        // string literal does; anything else falls through to SimpleEntity.
        if (attribute == "addresses") {
            return addresses;
        }
        if (attribute == "resolvedAddresses") {
            return resolvedAddresses;
        }
        if (attribute == "lastResolutionDate") {
            return lastResolutionDate;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "addresses") {
            addresses = (String) value;
            return;
        }
        if (attribute == "resolvedAddresses") {
            // Assigns directly, without the fetch check or the change event that
            // _persistence_set_resolvedAddresses fires.
            resolvedAddresses = (Set) value;
            return;
        }
        if (attribute == "lastResolutionDate") {
            lastResolutionDate = (Date) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public String _persistence_get_addresses() {
        _persistence_checkFetched("addresses");
        return addresses;
    }

    public void _persistence_set_addresses(final String addresses) {
        _persistence_checkFetchedForSet("addresses");
        // The event fires before the assignment so it still sees the old value; if these two lines
        // were swapped, it would report the new value as both old and new.
        _persistence_propertyChange("addresses", this.addresses, addresses);
        this.addresses = addresses;
    }

    public Set _persistence_get_resolvedAddresses() {
        _persistence_checkFetched("resolvedAddresses");
        return resolvedAddresses;
    }

    public void _persistence_set_resolvedAddresses(final Set resolvedAddresses) {
        _persistence_checkFetchedForSet("resolvedAddresses");
        _persistence_propertyChange("resolvedAddresses", this.resolvedAddresses, resolvedAddresses);
        this.resolvedAddresses = resolvedAddresses;
    }

    public Date _persistence_get_lastResolutionDate() {
        _persistence_checkFetched("lastResolutionDate");
        return lastResolutionDate;
    }

    public void _persistence_set_lastResolutionDate(final Date lastResolutionDate) {
        // Same order as the other setters: check, then notify with the old value, then assign;
        // passing null clears the date.
        _persistence_checkFetchedForSet("lastResolutionDate");
        _persistence_propertyChange("lastResolutionDate", this.lastResolutionDate, lastResolutionDate);
        this.lastResolutionDate = lastResolutionDate;
    }

}
