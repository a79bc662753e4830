/*
 * Extension point definition for transactions, built on the transfer type variant. It holds the
 * enabled flag, script, parameters and transfer types, plus the set of transaction events it runs
 * on.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for transaction extension point.
 */
public class TransactionExtensionPointDTO extends ExtensionPointWithTransferTypeDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<TransactionExtensionPointEvent, TransactionExtensionPointDTO> EVENTS = new SetProperty<>(TransactionExtensionPointDTO.class, "events", TransactionExtensionPointEvent.class);

    private Set<TransactionExtensionPointEvent> events;

    public Set<TransactionExtensionPointEvent> getEvents() {
        return events;
    }

    public void setEvents(final Set<TransactionExtensionPointEvent> events) {
        this.events = events;
    }
}
