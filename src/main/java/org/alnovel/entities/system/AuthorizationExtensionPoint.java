/*
 * Extension point bound to transfer authorization events. It is stored under discriminator
 * "AUTHORIZATION", with its event set persisted by enum name in authorization_ep_events. The set
 * starts empty rather than null. getEvents and setEvents pass through the inherited fetch check
 * and change reporting. Name-based access handles "events" and passes every other attribute to
 * ExtensionPointWithTransferType.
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

import org.alnovel.model.system.extensionpoints.AuthorizationExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * An extension point on transfer authorization
 */
@Entity
@DiscriminatorValue("AUTHORIZATION")
public class AuthorizationExtensionPoint extends ExtensionPointWithTransferType implements PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * The events this extension point is bound to.
     */
    @ElementCollection
    @CollectionTable(name = "authorization_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<AuthorizationExtensionPointEvent> events = new HashSet<AuthorizationExtensionPointEvent>();
    static final long serialVersionUID = -8287541357885620270L;

    /**
     * Returns the stored set itself after the inherited fetch check for "events".
     */
    public Set<AuthorizationExtensionPointEvent> getEvents() {
        return _persistence_get_events();
    }

    @Override
    public ExtensionPointNature getNature() {
        // Fixed for this subclass, in line with the "AUTHORIZATION" discriminator.
        return ExtensionPointNature.AUTHORIZATION;
    }

    public void setEvents(final Set<AuthorizationExtensionPointEvent> events) {
        _persistence_set_events(events);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new AuthorizationExtensionPoint();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // Matched by reference, so only the identical interned "events" literal reaches this
        // field.
        if (attribute == "events") {
            return events;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        // Raw assignment: no fetch check, no change event, and null is accepted.
        if (attribute == "events") {
            events = (Set) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public Set _persistence_get_events() {
        _persistence_checkFetched("events");
        return events;
    }

    /**
     * The change report goes out with the previous set before the field is replaced.
     */
    public void _persistence_set_events(Set events) {
        _persistence_checkFetchedForSet("events");
        _persistence_propertyChange("events", this.events, events);
        this.events = events;
    }
}
