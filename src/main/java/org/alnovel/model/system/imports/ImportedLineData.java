/*
 * Read data for one imported line, typed on ImportedLineDTO through EntityData: the file it
 * belongs to, its field list and three flags for include, skip and edit. FIELDS and FILE describe
 * the fields and file properties by owner class, name and value type. The flags are primitives
 * that start false and are set by the caller, not derived here.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data of imported line.
 */
public class ImportedLineData extends EntityData<ImportedLineDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * The element type ImportedFieldVO matches the List<ImportedFieldVO> field. ImportedFileData
     * uses the same element type for its own fields.
     */
    public static final ListProperty<ImportedFieldVO, ImportedLineData> FIELDS = new ListProperty<>(ImportedLineData.class, "fields", ImportedFieldVO.class);
    public static final Property<ImportedFileVO, ImportedLineData> FILE = new Property<>(ImportedLineData.class, "file", ImportedFileVO.class);

    private boolean canInclude;
    private boolean canSkip;
    private boolean editable;
    private List<ImportedFieldVO> fields;
    /**
     * A value-object reference to the owning file, not that file's full data.
     */
    private ImportedFileVO file;

    public List<ImportedFieldVO> getFields() {
        return fields;
    }

    public ImportedFileVO getFile() {
        return file;
    }

    public boolean isCanInclude() {
        return canInclude;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCanInclude(final boolean canInclude) {
        this.canInclude = canInclude;
    }

    public void setCanSkip(final boolean canSkip) {
        this.canSkip = canSkip;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setFields(final List<ImportedFieldVO> fields) {
        this.fields = fields;
    }

    public void setFile(final ImportedFileVO file) {
        this.file = file;
    }
}
