package org.alnovel.model.system.fields;

import org.alnovel.model.Bean;

/**
 * Value object for linked entity.
 */
public class LinkedEntityVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String internalName;
    private String name;

    public Long getId() {
        return id;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getName() {
        return name;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
