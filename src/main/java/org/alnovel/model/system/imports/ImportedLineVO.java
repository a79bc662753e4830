/*
 * Light reference to an imported line that also carries its values as strings. VALUES names that
 * list property by owner class, name and element type.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.EntityVO;
import org.alnovel.model.ListProperty;

/**
 * Value object for imported line.
 */
public class ImportedLineVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<String, ImportedLineVO> VALUES = new ListProperty<>(ImportedLineVO.class, "values", String.class);

    private List<String> values;

    public List<String> getValues() {
        return values;
    }

    /**
     * Stores the list reference as given.
     */
    public void setValues(final List<String> values) {
        this.values = values;
    }
}
