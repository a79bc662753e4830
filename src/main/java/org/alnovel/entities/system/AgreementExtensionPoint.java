/*
 * Extension point of the AGREEMENT nature, stored under discriminator "AGREEMENT". It holds the
 * agreements it applies to, through the extension_points_agreements join table, and the agreement
 * events it reacts to, stored by enum name in agreement_ep_events. Both sets start as empty
 * HashSets, so a new instance returns empty sets rather than null. Accessors pass through the
 * inherited fetch check and change reporting. The name-based _persistence_get and _persistence_set
 * handle these two attributes and pass any other name to the superclass.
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

import org.alnovel.entities.access.Agreement;
import org.alnovel.model.system.extensionpoints.AgreementExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Extension point for agreements.
 */
@Entity
@DiscriminatorValue("AGREEMENT")
public class AgreementExtensionPoint extends ExtensionPointWithGroup implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Get the agreements on which this extension point should be executed
     */
    @ManyToMany
    @JoinTable(name = "extension_points_agreements", joinColumns = @JoinColumn(name = "extension_point_id"), inverseJoinColumns = @JoinColumn(name = "agreement_id"))
    private Set<Agreement> agreements = new HashSet<Agreement>();

    /**
     * Get the agreement events on which this extension point should be executed
     */
    @ElementCollection
    @CollectionTable(name = "agreement_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<AgreementExtensionPointEvent> events = new HashSet<AgreementExtensionPointEvent>();
    static final long serialVersionUID = -8690903644773020469L;

    /**
     * Returns the stored set itself, not a copy, after the inherited fetch check for "agreements".
     */
    public Set<Agreement> getAgreements() {
        return _persistence_get_agreements();
    }

    public Set<AgreementExtensionPointEvent> getEvents() {
        return _persistence_get_events();
    }

    /**
     * Fixed for this subclass, in line with the "AGREEMENT" discriminator.
     */
    @Override
    public ExtensionPointNature getNature() {
        return ExtensionPointNature.AGREEMENT;
    }

    /**
     * Replaces the whole set through _persistence_set_agreements, which reports the old and new
     * set before assigning.
     */
    public void setAgreements(final Set<Agreement> agreements) {
        _persistence_set_agreements(agreements);
    }

    public void setEvents(final Set<AgreementExtensionPointEvent> events) {
        _persistence_set_events(events);
    }

    /**
     * The superclass is cleaned first, then the tracking state is cleared here. The agreement and
     * event sets stay shared with the original, because nothing here copies them.
     */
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
        // Returns a new instance with empty sets; the argument is not used.
        return new AgreementExtensionPoint();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // Names are compared by reference, so only the identical interned literal matches; any
        // other name falls through to the superclass.
        if (attribute == "agreements") {
            return agreements;
        }
        if (attribute == "events") {
            return events;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        // Assigns the raw field with no fetch check or change event, and may store null.
        if (attribute == "agreements") {
            agreements = (Set) value;
            return;
        }
        if (attribute == "events") {
            events = (Set) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public Set _persistence_get_agreements() {
        _persistence_checkFetched("agreements");
        return agreements;
    }

    /**
     * The fetch check runs before the old value is read for the change event.
     */
    public void _persistence_set_agreements(Set agreements) {
        _persistence_checkFetchedForSet("agreements");
        _persistence_propertyChange("agreements", this.agreements, agreements);
        this.agreements = agreements;
    }

    public Set _persistence_get_events() {
        _persistence_checkFetched("events");
        return events;
    }

    /**
     * Same order as for agreements: fetch check, then change report with the old set, then
     * assignment.
     */
    public void _persistence_set_events(Set events) {
        _persistence_checkFetchedForSet("events");
        _persistence_propertyChange("events", this.events, events);
        this.events = events;
    }
}
