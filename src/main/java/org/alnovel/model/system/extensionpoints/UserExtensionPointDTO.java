/*
 * Holds the set of user events, such as ACTIVATE or CHANGE_GROUP, that an extension point runs on,
 * beside the group data from ExtensionPointWithGroupDTO, and EVENTS refers to the events field by
 * name.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for user extension point.
 */
public class UserExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<UserExtensionPointEvent, UserExtensionPointDTO> EVENTS = new SetProperty<>(UserExtensionPointDTO.class, "events", UserExtensionPointEvent.class);

    private Set<UserExtensionPointEvent> events;

    public Set<UserExtensionPointEvent> getEvents() {
        return events;
    }

    public void setEvents(final Set<UserExtensionPointEvent> events) {
        this.events = events;
    }
}
