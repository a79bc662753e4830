/*
 * Holds a free-text description and an aborted flag for one imported file, and takes its network
 * from that file instead of storing one.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;

/**
 * Extra details for an ImportedFile, kept in their own table and linked many-to-one.
 */
@Entity
@Table(name = "imported_file_info")
public class ImportedFileInfo extends BaseEntity {

    static final long serialVersionUID = -5588718298474172974L;

    /**
     * Must be set before the first save, because the column is non-null and not updatable, so
     * later reassignments are never written.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "imported_file_id", updatable = false, nullable = false)
    private ImportedFile importedFile;

    /**
     * The Lob mapping allows text longer than an ordinary string column.
     */
    @Basic
    @Lob
    @Column(name = "description")
    private String description;

    /**
     * A primitive field, so a new record starts as not aborted and the value is never null.
     */
    @Basic
    @Column(name = "aborted")
    private boolean aborted;

    public String getDescription() {
        return description;
    }

    public ImportedFile getImportedFile() {
        return importedFile;
    }

    /**
     * Delegates to the lazily loaded file, so importedFile must be set, and reading it may trigger
     * a database load of the file.
     */
    @Override
    public Network getNetwork() {
        return importedFile.getNetwork();
    }

    public boolean isAborted() {
        return aborted;
    }

    public void setAborted(final boolean aborted) {
        this.aborted = aborted;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setImportedFile(final ImportedFile importedFile) {
        this.importedFile = importedFile;
    }
}
