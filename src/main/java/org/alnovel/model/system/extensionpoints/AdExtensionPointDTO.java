/*
 * Extension point definition for ads. It inherits the enabled flag, script and groups, and adds
 * the set of ad events it runs on; EVENTS names that set by its string and element type.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for ad extension point.
 */
public class AdExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<AdExtensionPointEvent, AdExtensionPointDTO> EVENTS = new SetProperty<>(AdExtensionPointDTO.class, "events", AdExtensionPointEvent.class);

    private Set<AdExtensionPointEvent> events;

    public Set<AdExtensionPointEvent> getEvents() {
        return events;
    }

    public void setEvents(final Set<AdExtensionPointEvent> events) {
        this.events = events;
    }
}
