/*
 * Persists an extension point whose discriminator value is OPERATOR, adding to the grouped base
 * type a set of operator events kept in its own collection table and joined back by the extension
 * point's id.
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
import org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent;

/**
 * Defines an operator extension point
 */
@DiscriminatorValue("OPERATOR")
@Entity
public class OperatorExtensionPoint extends ExtensionPointWithGroup {
	/**
	 * Each event becomes one row in operator_ep_events, stored as its enum constant name, so
	 * renaming a constant leaves existing rows unreadable; the set starts empty rather than null.
	 */
	@ElementCollection
	@CollectionTable(name = "operator_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
	@Enumerated(EnumType.STRING)
	@Column(name = "value")
	private Set<OperatorExtensionPointEvent> events = new HashSet<OperatorExtensionPointEvent>();

	public Set<OperatorExtensionPointEvent> getEvents() {
		return events;
	}

	@Override
	public ExtensionPointNature getNature() {
		return ExtensionPointNature.OPERATOR;
	}

	/**
	 * Replaces the set reference itself, while getEvents hands out the live field, so callers can
	 * also change the events in place.
	 */
	public void setEvents(final Set<OperatorExtensionPointEvent> events) {
		this.events = events;
	}

}
