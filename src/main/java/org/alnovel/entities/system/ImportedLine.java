/*
 * JPA entity for one parsed line of an imported file: it records the line number, a status, an
 * optional error message and the id of any entity created from it. It belongs to one ImportedFile
 * and owns one ImportedLineValue per field. Each getValue overload turns its argument into an
 * ImportedField through the owning file's field lookup, then scans this line's values for that
 * field. A null result can mean either that the file has no such field or that this line has no
 * value for it.
 */
package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportedLineStatus;

/**
 * Stored line data for an imported file
 * @see ImportedField
 * @see ImportedFile
 * @see ImportedLineValue
 */
@Entity
@Table(name = "imported_lines")
public class ImportedLine extends BaseEntity {

    static final long serialVersionUID = -6007539836085246243L;

    @Basic
    @ReadOnlyFromDTO
    @Column(name = "line_number")
    private Integer lineNumber;

    @Basic
    @ReadOnlyFromDTO
    @Column(name = "error_message")
    @Lob
    private String errorMessage;

    /**
     * The join column is not updatable, so a persisted line stays attached to the file it was
     * first saved with.
     */
    @ReadOnlyFromDTO
    @JoinColumn(name = "imported_file_id", nullable = false, updatable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private ImportedFile importedFile;

    @Basic
    @ReadOnlyFromDTO
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ImportedLineStatus status;

    /**
     * The relation is mapped by ImportedLineValue.importedLine, so each value must point back to
     * this line for the link to be written. Cascade ALL persists and removes the values together
     * with the line.
     */
    @OneToMany(mappedBy = "importedLine", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<ImportedLineValue> values = new ArrayList<ImportedLineValue>();

    @Basic
    @ReadOnlyFromDTO
    @Column(name = "imported_entity_id")
    private Long importedEntityId;

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Comes from the owning file, so every line of the same file returns the same field list.
     */
    public List<ImportedField> getFields() {
        return getImportedFile().getFields();
    }

    public ImportedFile getFile() {
        return getImportedFile();
    }

    public Long getImportedEntityId() {
        return importedEntityId;
    }

    public ImportedFile getImportedFile() {
        return importedFile;
    }

    /**
     * Scans the values in order and returns the first whose field equals the argument, or null.
     * The unique index on line and field allows at most one persisted match per field.
     */
    public ImportedLineValue getImportedValue(final ImportedField field) {
        return values.stream()
                .filter(o -> o.getImportedField().equals(field))
                .findFirst()
                .orElse(null);
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    /**
     * Taken from the owning file, so importedFile must be set before this is called.
     */
    @Override
    public Network getNetwork() {
        return importedFile.getNetwork();
    }

    public ImportedLineStatus getStatus() {
        return status;
    }

    /**
     * Returns null both when no value row exists for the field and when the stored value is itself
     * null.
     */
    public String getValue(final ImportedField field) {
        final ImportedLineValue value = getImportedValue(field);
        return value == null ? null : value.getValue();
    }

    public String getValue(final ImportField importField) {
        return getValue(importField, null);
    }

    /**
     * The file resolves the field from the import field and nature, and the one-argument overload
     * passes a null nature. If no field matches, the value lookup is skipped.
     */
    public String getValue(final ImportField importField, final String nature) {
        final ImportedField field = importedFile.getField(importField, nature);
        return field == null ? null : getValue(field);
    }

    public String getValue(final String fileField) {
        return getValue(fileField, null);
    }

    /**
     * Works like the ImportField variant, but the file resolves the field by its column name from
     * the file.
     */
    public String getValue(final String fileField, final String nature) {
        final ImportedField field = importedFile.getField(fileField, nature);
        return field == null ? null : getValue(field);
    }

    public List<ImportedLineValue> getValues() {
        return values;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setImportedEntityId(final Long importedEntityId) {
        this.importedEntityId = importedEntityId;
    }

    public void setImportedFile(final ImportedFile file) {
        this.importedFile = file;
    }

    public void setLineNumber(final Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setStatus(final ImportedLineStatus status) {
        this.status = status;
    }

    /**
     * Replaces the list reference only and does not set importedLine on the given values.
     */
    public void setValues(final List<ImportedLineValue> values) {
        this.values = values;
    }

}
