/*
 * Extension point definition for phones. It inherits the enabled flag, script and groups, and adds
 * a set of PhoneExtensionPointEvent values it runs on, named by EVENTS.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for phone extension point.
 */
public class PhoneExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<PhoneExtensionPointEvent, PhoneExtensionPointDTO> EVENTS = new SetProperty<>(PhoneExtensionPointDTO.class, "events", PhoneExtensionPointEvent.class);

    private Set<PhoneExtensionPointEvent> events;

    public Set<PhoneExtensionPointEvent> getEvents() {
        return events;
    }

    /**
     * Keeps the given set, not a copy.
     */
    public void setEvents(final Set<PhoneExtensionPointEvent> events) {
        this.events = events;
    }
}
