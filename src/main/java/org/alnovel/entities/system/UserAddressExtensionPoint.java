/*
 * JPA entity for an extension point on user addresses, stored under the discriminator USER_ADDRESS
 * and built on ExtensionPointWithGroup, with the set of events it reacts to.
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

import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.UserAddressExtensionPointEvent;

/**
 * An extension point for user addresses
 */
@Entity
@DiscriminatorValue("USER_ADDRESS")
public class UserAddressExtensionPoint extends ExtensionPointWithGroup {

    private static final long serialVersionUID = 1L;

    /**
     * Shares the extension_points_events table with the other extension point types, linked by
     * owner_id, with enum names stored as strings in value; the set holds each event once, in no
     * fixed order.
     */
    @ElementCollection
    @CollectionTable(name = "extension_points_events", joinColumns = @JoinColumn(name = "owner_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<UserAddressExtensionPointEvent> events = new HashSet<>();

    public Set<UserAddressExtensionPointEvent> getEvents() {
        return events;
    }

    @Override
    public ExtensionPointNature getNature() {
        // Constant matching the discriminator.
        return ExtensionPointNature.USER_ADDRESS;
    }

    /**
     * Replaces the set reference, so later changes by the caller show up in the entity.
     */
    public void setEvents(final Set<UserAddressExtensionPointEvent> events) {
        this.events = events;
    }

}
