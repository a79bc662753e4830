package org.alnovel.model.system.imports;

import org.alnovel.model.EntityData;
import org.alnovel.model.Property;

/**
 * Data of imported line.
 */
public class ImportedLineData extends EntityData<ImportedLineDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, ImportedLineData> FIELDS = new Property<>(ImportedLineData.class, "fields", Object.class);
    public static final Property<Object, ImportedLineData> FILE = new Property<>(ImportedLineData.class, "file", Object.class);

    private boolean canInclude;
    private boolean canSkip;
    private boolean editable;
    private Object fields;
    private Object file;

    public Object getFields() {
        return fields;
    }

    public Object getFile() {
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

    public void setFields(final Object fields) {
        this.fields = fields;
    }

    public void setFile(final Object file) {
        this.file = file;
    }
}
