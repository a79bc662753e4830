/*
 * Extension point definition for operators, with the inherited enabled flag, script and groups,
 * plus a set of events drawn from CHANGE_GROUP, CHANGE_STATUS, CREATE and UPDATE.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for operator extension point.
 */
public class OperatorExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<OperatorExtensionPointEvent, OperatorExtensionPointDTO> EVENTS = new SetProperty<>(OperatorExtensionPointDTO.class, "events", OperatorExtensionPointEvent.class);

    private Set<OperatorExtensionPointEvent> events;

    public Set<OperatorExtensionPointEvent> getEvents() {
        return events;
    }

    /**
     * Stores the caller's set as is.
     */
    public void setEvents(final Set<OperatorExtensionPointEvent> events) {
        this.events = events;
    }
}
