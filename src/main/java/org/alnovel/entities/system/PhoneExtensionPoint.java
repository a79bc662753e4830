/*
 * Defines a phone extension point stored under discriminator PHONE. Its selected events live in
 * the phone_ep_events table, one row per event, keyed by extension_point_id, with the enum name in
 * a column called value. Being a Set, the collection holds each event at most once.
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
import org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent;

/**
 * Extension point that can be called by phone channels and other
 */
@Entity
@DiscriminatorValue("PHONE")
public class PhoneExtensionPoint extends ExtensionPointWithGroup {

	/**
	 * The selected events
	 */
	@ElementCollection
	@CollectionTable(name = "phone_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
	@Enumerated(EnumType.STRING)
	@Column(name = "value")
	private Set<PhoneExtensionPointEvent> events = new HashSet<PhoneExtensionPointEvent>();

	/**
	 * Returns the live set rather than a copy, so adding or removing events changes this entity's
	 * mapped collection directly.
	 */
	public Set<PhoneExtensionPointEvent> getEvents() {
		return events;
	}

	@Override
	public ExtensionPointNature getNature() {
		// Fixed for this subclass, matching the PHONE discriminator used for its rows.
		return ExtensionPointNature.PHONE;
	}

	/**
	 * Stores the given set by reference and replaces the initial empty one.
	 */
	public void setEvents(final Set<PhoneExtensionPointEvent> selectedEvents) {
		events = selectedEvents;
	}

	static final long serialVersionUID = 7391865012808522874L;

}
