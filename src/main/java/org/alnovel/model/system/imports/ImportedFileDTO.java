/*
 * Holds the editable settings of an imported file as a plain bean on top of EntityDTO: a
 * description, a file name and two flags, permanent and processAutomatically. Each field is read
 * and written only through its getter and setter, and both flags start false.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for imported file.
 */
public class ImportedFileDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Describes the fileName property by owner class, name and String type. The name string
     * matches the field and getter below, so renaming one without the other makes them differ.
     */
    public static final Property<String, ImportedFileDTO> FILE_NAME = new Property<>(ImportedFileDTO.class, "fileName", String.class);

    private String description;
    private String fileName;
    private boolean permanent;
    private boolean processAutomatically;

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public boolean isProcessAutomatically() {
        return processAutomatically;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setPermanent(final boolean permanent) {
        this.permanent = permanent;
    }

    public void setProcessAutomatically(final boolean processAutomatically) {
        this.processAutomatically = processAutomatically;
    }
}
