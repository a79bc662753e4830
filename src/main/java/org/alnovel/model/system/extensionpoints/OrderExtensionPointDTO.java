/*
 * Extension point definition for orders, with the inherited enabled flag, script and groups.
 * OrderExtensionPointEvent has only CHANGE_STATUS, so the events set can hold at most that one
 * value.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for order extension point.
 */
public class OrderExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<OrderExtensionPointEvent, OrderExtensionPointDTO> EVENTS = new SetProperty<>(OrderExtensionPointDTO.class, "events", OrderExtensionPointEvent.class);

    private Set<OrderExtensionPointEvent> events;

    public Set<OrderExtensionPointEvent> getEvents() {
        return events;
    }

    public void setEvents(final Set<OrderExtensionPointEvent> events) {
        this.events = events;
    }
}
