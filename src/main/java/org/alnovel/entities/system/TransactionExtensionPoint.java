/*
 * JPA entity for an extension point on transactions, stored under the discriminator TRANSACTION,
 * with the set of events it reacts to.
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
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;

/**
 * An extension point for transactions
 */
@Entity
@DiscriminatorValue("TRANSACTION")
public class TransactionExtensionPoint extends ExtensionPointWithTransferType {

    private static final long serialVersionUID = 1L;

    /**
     * Stored in extension_points_events, the same collection table the other extension point types
     * in this package use, linked by owner_id with each event's enum name in value; as a set it
     * holds each event at most once, in no fixed order.
     */
    @ElementCollection
    @CollectionTable(name = "extension_points_events", joinColumns = @JoinColumn(name = "owner_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<TransactionExtensionPointEvent> events = new HashSet<>();

    public Set<TransactionExtensionPointEvent> getEvents() {
        return events;
    }

    /**
     * Constant matching the discriminator.
     */
    @Override
    public ExtensionPointNature getNature() {
        return ExtensionPointNature.TRANSACTION;
    }

    /**
     * Replaces the set reference itself, so the caller and the entity share it afterwards.
     */
    public void setEvents(final Set<TransactionExtensionPointEvent> events) {
        this.events = events;
    }

}
