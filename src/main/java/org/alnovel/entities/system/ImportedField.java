/*
 * Stores one named field read from an imported file, linked to that file and ordered by index.
 * compareTo looks only at index, so sorting a file's fields puts them in index order; for example,
 * indices 2, 0, 1 sort to 0, 1, 2.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.SimpleEntity;

/**
 * Represents a field that was imported on an imported file
 * @see ImportedFile
 */
@Entity
@Table(name = "imported_fields")
public class ImportedField extends SimpleEntity implements Comparable<ImportedField> {

    /**
     * The owning file is required and fetched lazily, so it is loaded only when first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "imported_file_id", nullable = false)
    private ImportedFile importedFile;
    @Basic
    @Column(name = "order_index", nullable = false)
    private int          index;
    @Basic
    @Column(name = "field_name", nullable = false)
    private String       fieldName;
    /**
     * This is the only nullable column, so a field may have a name but no id.
     */
    @Basic
    @Column(name = "field_id")
    private String       fieldId;

    /**
     * JPA needs a no-argument constructor to build instances when loading rows.
     */
    public ImportedField() {
    }

    /**
     * Two fields with equal index compare as 0 even if their names differ, so a sorted set would
     * keep only one of them.
     */
    @Override
    public int compareTo(final ImportedField o) {
        return Integer.compare(getIndex(), o.getIndex());
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public ImportedFile getImportedFile() {
        return importedFile;
    }

    public int getIndex() {
        return index;
    }

    public void setFieldId(final String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldName(final String fieldName) {
        this.fieldName = fieldName;
    }

    public void setImportedFile(final ImportedFile importedFile) {
        this.importedFile = importedFile;
    }

    public void setIndex(final int index) {
        this.index = index;
    }
}
