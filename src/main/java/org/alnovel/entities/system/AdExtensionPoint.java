/*
 * Extension point of the AD nature, stored with the discriminator value AD. On top of the group
 * handling it inherits, it keeps the set of AD events it applies to. Those events live in a
 * separate collection table keyed by the extension point's id.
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

import org.alnovel.model.system.extensionpoints.AdExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;

@Entity
@DiscriminatorValue("AD")
public class AdExtensionPoint extends ExtensionPointWithGroup {

    /**
     * Each event is one row in ad_ep_events, written as the enum constant's name. Because a Set is
     * used, adding the same event twice keeps only one.
     */
    @ElementCollection
    @CollectionTable(name = "ad_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
    @Enumerated(value = EnumType.STRING)
    @Column(name = "value")
    private Set<AdExtensionPointEvent> events = new HashSet<AdExtensionPointEvent>();

    public Set<AdExtensionPointEvent> getEvents() {
        return events;
    }

    @Override
    public ExtensionPointNature getNature() {
        return ExtensionPointNature.AD;
    }

    /**
     * The given set replaces the current one by reference, so later changes the caller makes to
     * that set show up in this entity.
     */
    public void setEvents(final Set<AdExtensionPointEvent> events) {
        this.events = events;
    }

}
