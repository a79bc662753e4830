/*
 * Persists an import-kind extension point as a row of the parent extension point hierarchy tagged
 * with the discriminator IMPORT. It also stores two enum sets, each by enum name in its own
 * collection table keyed by extension_point_id. getNature reports IMPORT, matching the
 * discriminator.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.UniqueConstraint;

import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.ImportExtensionPointEvent;
import org.alnovel.model.system.imports.ImportType;

@Entity
@DiscriminatorValue(value = "IMPORT")
@SuppressWarnings("serial")
public class ImportExtensionPoint extends ExtensionPoint {

    /**
     * The unique constraint on (extension_point_id, type) makes the database reject the same type
     * twice for one extension point; the Set already prevents this in memory.
     */
    @ElementCollection
    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    @CollectionTable(name = "extension_points_import_types",
            joinColumns = @JoinColumn(name = "extension_point_id"),
            uniqueConstraints = { @UniqueConstraint(columnNames = { "extension_point_id", "type" }) })
    private Set<ImportType> importTypes = new HashSet<ImportType>();

    /**
     * Unlike importTypes, this table has no unique constraint, so only the Set keeps events
     * distinct.
     */
    @ElementCollection
    @CollectionTable(name = "import_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
    @Enumerated(EnumType.STRING)
    @Column(name = "value")
    private Set<ImportExtensionPointEvent> events = new HashSet<ImportExtensionPointEvent>();

    /**
     * Returns the live set, so adding or removing events here changes what gets persisted.
     */
    public Set<ImportExtensionPointEvent> getEvents() {
        return events;
    }

    public Set<ImportType> getImportTypes() {
        return importTypes;
    }

    @Override
    public ExtensionPointNature getNature() {
        return ExtensionPointNature.IMPORT;
    }

    public void setEvents(final Set<ImportExtensionPointEvent> events) {
        this.events = events;
    }

    /**
     * Replaces the whole set rather than merging into the current one.
     */
    public void setImportTypes(final Set<ImportType> importTypes) {
        this.importTypes = importTypes;
    }

}
