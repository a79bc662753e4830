package org.alnovel.model.system.fields;

import org.alnovel.model.Bean;
import org.alnovel.model.EntityVO;

/**
 * The value of a custom field that links to an entity: the entity id, its display and, when the
 * logged user may see it, the entity itself, in a property of each subclass.
 * @param <T> The type of the entity value object
 */
public class LinkedEntityVO<T extends Bean> extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String internalName;
    private String name;

    public String getInternalName() {
        return internalName;
    }

    public String getName() {
        return name;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
