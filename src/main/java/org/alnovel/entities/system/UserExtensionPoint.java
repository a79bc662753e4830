/*
 * JPA entity for an extension point on users, stored under the discriminator USER and built on
 * ExtensionPointWithGroup, with the set of events it reacts to.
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
import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;

/**
 * An extension point for users
 */
@Entity
@DiscriminatorValue("USER")
public class UserExtensionPoint extends ExtensionPointWithGroup {

    private static final long serialVersionUID = 1L;

    /**
     * Shares the extension_points_events table with the other extension point types, linked by
     * owner_id, with enum names in value; repeated events collapse into one entry.
     */
    @ElementCollection
    @CollectionTable(name = "extension_points_events", joinColumns = @JoinColumn(name = "owner_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<UserExtensionPointEvent> events = new HashSet<>();

    public Set<UserExtensionPointEvent> getEvents() {
        return events;
    }

    @Override
    public ExtensionPointNature getNature() {
        // Constant matching the discriminator.
        return ExtensionPointNature.USER;
    }

    /**
     * Stores the caller's set reference as is.
     */
    public void setEvents(final Set<UserExtensionPointEvent> events) {
        this.events = events;
    }

}
