/*
 * A GroupVO that also carries a description with its own DESCRIPTION descriptor. The id
 * constructor sets only the id, leaving the description null until setDescription is called.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.Property;

/**
 * Value object of a initial group.
 */
public class InitialGroupVO extends GroupVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, InitialGroupVO> DESCRIPTION = new Property<>(InitialGroupVO.class, "description", String.class);

    private String description;

    public InitialGroupVO() {
    }

    public InitialGroupVO(final Long id) {
        setId(id);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
