/*
 * Extension point definition for imports. Unlike the ad or agreement kinds it extends the base
 * class directly, so it has no groups. It is scoped by a set of import types and a set of events
 * drawn from FILE_STATUS_CHANGED, LINE_PROCESSED and LINE_READ.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.system.imports.ImportType;

/**
 * Data transfer object for import extension point.
 */
public class ImportExtensionPointDTO extends ExtensionPointDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<ImportExtensionPointEvent, ImportExtensionPointDTO> EVENTS = new SetProperty<>(ImportExtensionPointDTO.class, "events", ImportExtensionPointEvent.class);
    /**
     * Names the importTypes set, whose elements are ImportType values.
     */
    public static final SetProperty<ImportType, ImportExtensionPointDTO> IMPORT_TYPES = new SetProperty<>(ImportExtensionPointDTO.class, "importTypes", ImportType.class);

    private Set<ImportExtensionPointEvent> events;
    private Set<ImportType> importTypes;

    public Set<ImportExtensionPointEvent> getEvents() {
        return events;
    }

    public Set<ImportType> getImportTypes() {
        return importTypes;
    }

    public void setEvents(final Set<ImportExtensionPointEvent> events) {
        this.events = events;
    }

    public void setImportTypes(final Set<ImportType> importTypes) {
        this.importTypes = importTypes;
    }
}
