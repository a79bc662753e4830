/*
 * Editable form of one imported line, holding its values as a list of strings. VALUES names that
 * list property by owner class, name and String element type.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.ListProperty;

/**
 * Data transfer object for imported line.
 */
public class ImportedLineDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<String, ImportedLineDTO> VALUES = new ListProperty<>(ImportedLineDTO.class, "values", String.class);

    private List<String> values;

    public List<String> getValues() {
        return values;
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public void setValues(final List<String> values) {
        this.values = values;
    }
}
