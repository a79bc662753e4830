/*
 * Maps an imported file of general references, stored as a GENERAL_REFERENCE row of the imported
 * file hierarchy.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.system.imports.ImportType;

/**
 * An imported file of general references
 */
@Entity
@DiscriminatorValue("GENERAL_REFERENCE")
public class GeneralReferenceImportedFile extends ImportedFile {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to the general references import and is persisted in its own column, so the setter
     * can change what getImportType reports.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "import_type")
    private ImportType importType = ImportType.GENERAL_REFERENCES_IMPORT;

    public ImportType getImportType() {
        return importType;
    }

    public void setImportType(final ImportType importType) {
        this.importType = importType;
    }

}
