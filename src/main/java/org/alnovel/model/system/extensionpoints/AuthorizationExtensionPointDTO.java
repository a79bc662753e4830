/*
 * Extension point definition for authorizations, built on the transfer type variant. It holds the
 * enabled flag, script, transfer types and a set of events drawn from AUTHORIZE, CANCEL, DENY and
 * EXPIRE.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for authorization extension point.
 */
public class AuthorizationExtensionPointDTO extends ExtensionPointWithTransferTypeDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<AuthorizationExtensionPointEvent, AuthorizationExtensionPointDTO> EVENTS = new SetProperty<>(AuthorizationExtensionPointDTO.class, "events", AuthorizationExtensionPointEvent.class);

    private Set<AuthorizationExtensionPointEvent> events;

    public Set<AuthorizationExtensionPointEvent> getEvents() {
        return events;
    }

    public void setEvents(final Set<AuthorizationExtensionPointEvent> events) {
        this.events = events;
    }
}
