/*
 * JPA entity holding one cell of an imported line: the text value for one ImportedField on one
 * ImportedLine. A unique index on the line and field columns allows at most one stored value per
 * line and field pair. Its network is read through its line, which in turn reads it from the file.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;

/**
 * Represents a value of a {@link ImportedLine}
 */
@Entity
@Table(name = "imported_line_values", indexes = { @Index(name = "ix_imported_line_values_line_field", columnList = "imported_line_id, imported_field_id", unique = true) })
public class ImportedLineValue extends BaseEntity {

    static final long serialVersionUID = -8919019978726076883L;

    // This is the owning side of ImportedLine.values, so it must be set for the value to be stored
    // against its line.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "imported_line_id", nullable = false)
    private ImportedLine importedLine;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "imported_field_id", nullable = false)
    private ImportedField importedField;

    // Stored as a Lob so long cell text fits, and it may be null.
    @Basic
    @Column(name = "value")
    @Lob
    private String value;

    public ImportedField getImportedField() {
        return importedField;
    }

    public ImportedLine getImportedLine() {
        return importedLine;
    }

    @Override
    public Network getNetwork() {
        return importedLine.getNetwork();
    }

    public String getValue() {
        return value;
    }

    public void setImportedField(final ImportedField importedField) {
        this.importedField = importedField;
    }

    public void setImportedLine(final ImportedLine importedLine) {
        this.importedLine = importedLine;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
