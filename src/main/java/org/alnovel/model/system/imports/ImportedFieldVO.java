/*
 * Holds an imported field identified by its name, a plain String, on top of what EntityVO holds.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.EntityVO;

/**
 * Value object for imported field.
 */
public class ImportedFieldVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
