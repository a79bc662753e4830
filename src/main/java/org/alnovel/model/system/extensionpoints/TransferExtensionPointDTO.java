/*
 * Adds to the transfer-type data inherited from ExtensionPointWithTransferTypeDTO the set of
 * transfer events an extension point runs on, and EVENTS names that field for code that refers to
 * it by property.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for transfer extension point.
 */
public class TransferExtensionPointDTO extends ExtensionPointWithTransferTypeDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<TransferExtensionPointEvent, TransferExtensionPointDTO> EVENTS = new SetProperty<>(TransferExtensionPointDTO.class, "events", TransferExtensionPointEvent.class);

    private Set<TransferExtensionPointEvent> events;

    public Set<TransferExtensionPointEvent> getEvents() {
        return events;
    }

    public void setEvents(final Set<TransferExtensionPointEvent> events) {
        // Keeps the caller's set itself rather than a copy, so later changes to that set show
        // through this object.
        this.events = events;
    }
}
