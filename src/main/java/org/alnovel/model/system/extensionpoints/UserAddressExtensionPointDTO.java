/*
 * Holds the set of user address events an extension point runs on, beside the group data inherited
 * from ExtensionPointWithGroupDTO, with EVENTS naming that field by property.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for user address extension point.
 */
public class UserAddressExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<UserAddressExtensionPointEvent, UserAddressExtensionPointDTO> EVENTS = new SetProperty<>(UserAddressExtensionPointDTO.class, "events", UserAddressExtensionPointEvent.class);

    /**
     * The shown UserAddressExtensionPointEvent declares no constants, so this set can hold no enum
     * value.
     */
    private Set<UserAddressExtensionPointEvent> events;

    public Set<UserAddressExtensionPointEvent> getEvents() {
        return events;
    }

    public void setEvents(final Set<UserAddressExtensionPointEvent> events) {
        this.events = events;
    }
}
