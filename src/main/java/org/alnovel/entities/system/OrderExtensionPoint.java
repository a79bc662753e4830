/*
 * Persists an extension point whose discriminator value is ORDER, adding to the grouped base type
 * a set of order events kept in a collection table joined by the extension point's id.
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
import org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent;

/**
 * Defines an order extension point
 */
@DiscriminatorValue("ORDER")
@Entity
public class OrderExtensionPoint extends ExtensionPointWithGroup {
	/**
	 * Events are written one row each into ad_ep_events as enum constant names, so renaming a
	 * constant breaks stored rows; the set is initialised empty, never null.
	 */
	@ElementCollection
	@CollectionTable(name = "ad_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
	@Enumerated(EnumType.STRING)
	@Column(name = "value")
	private Set<OrderExtensionPointEvent> events = new HashSet<OrderExtensionPointEvent>();

	public Set<OrderExtensionPointEvent> getEvents() {
		return events;
	}

	/**
	 * Returns the nature that matches this class's ORDER discriminator value.
	 */
	@Override
	public ExtensionPointNature getNature() {
		return ExtensionPointNature.ORDER;
	}

	public void setEvents(final Set<OrderExtensionPointEvent> events) {
		this.events = events;
	}

}
