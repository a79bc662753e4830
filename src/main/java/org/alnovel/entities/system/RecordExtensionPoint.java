/*
 * JPA entity for an extension point tied to record events, told apart from other extension points
 * by discriminator value RECORD. It holds two sets: the record types it applies to, kept in a join
 * table, and the events that trigger it, stored by enum name in an element table. The public
 * getters and setters delegate to the _persistence accessors, which check that the attribute is
 * fetched and report changes before touching the field. The generic _persistence_get and
 * _persistence_set handle these two attributes by name and pass any other name to the superclass.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.alnovel.entities.users.RecordType;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * An extension point that is executed under certain record related events
 */
@Entity
@DiscriminatorValue("RECORD")
public class RecordExtensionPoint extends ExtensionPointWithGroup implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Many-to-many link whose join table pairs an extension point id with a record type id; starts
     * as an empty set, never null, for new instances.
     */
    @ManyToMany
    @JoinTable(name = "extension_points_record_types", joinColumns = @JoinColumn(name = "extension_point_id"), inverseJoinColumns = @JoinColumn(name = "record_type_id"))
    private Set<RecordType> recordTypes = new HashSet<RecordType>();

    /**
     * Stored by enum name rather than ordinal, so reordering the enum constants keeps existing
     * rows readable, while renaming one would not.
     */
    @ElementCollection
    @CollectionTable(name = "record_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
    @Enumerated(value = EnumType.STRING)
    @Column(name = "value")
    private Set<RecordExtensionPointEvent> events = new HashSet<RecordExtensionPointEvent>();

    static final long serialVersionUID = 443719180416055110L;

    /**
     * Goes through the fetch check, so a partially fetched instance has events loaded before they
     * are returned.
     */
    public Set<RecordExtensionPointEvent> getEvents() {
        return _persistence_get_events();
    }

    @Override
    public ExtensionPointNature getNature() {
        // Fixed for this subtype; no column is read.
        return ExtensionPointNature.RECORD;
    }

    /**
     * Reads through the fetch check, in the same way as getEvents.
     */
    public Set<RecordType> getRecordTypes() {
        return _persistence_get_recordTypes();
    }

    public void setEvents(final Set<RecordExtensionPointEvent> events) {
        // Replacing the set reports a change from the old set to the new one; changing the
        // returned set in place does not pass through this setter.
        _persistence_set_events(events);
    }

    public void setRecordTypes(final Set<RecordType> recordTypes) {
        _persistence_set_recordTypes(recordTypes);
    }

    @Override
    public Object _persistence_post_clone() {
        // The superclass runs first, then this instance's listener, fetch group, session and
        // primary key are cleared so the clone is not tied to the original's session or identity.
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        // Factory used by the persistence layer; it returns a new empty instance with both sets
        // initialized.
        return new RecordExtensionPoint();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // Name-based read for the persistence layer: these two attributes are returned straight
        // from their fields with no fetch check.
        if (attribute == "recordTypes") {
            return recordTypes;
        }
        if (attribute == "events") {
            return events;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        // Name-based write; it assigns the field directly without reporting a property change,
        // unlike the typed setters below.
        if (attribute == "recordTypes") {
            recordTypes = (Set) value;
            return;
        }
        if (attribute == "events") {
            events = (Set) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public Set _persistence_get_recordTypes() {
        _persistence_checkFetched("recordTypes");
        return recordTypes;
    }

    public void _persistence_set_recordTypes(Set recordTypes) {
        // Order matters: the fetch check runs first, then the change is reported while the old set
        // is still in the field, and only then is the field replaced.
        _persistence_checkFetchedForSet("recordTypes");
        _persistence_propertyChange("recordTypes", this.recordTypes, recordTypes);
        this.recordTypes = recordTypes;
    }

    public Set _persistence_get_events() {
        _persistence_checkFetched("events");
        return events;
    }

    public void _persistence_set_events(Set events) {
        // Same check, report, assign sequence as for recordTypes.
        _persistence_checkFetchedForSet("events");
        _persistence_propertyChange("events", this.events, events);
        this.events = events;
    }

}
