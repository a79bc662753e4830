/*
 * Base edit form extended by both the shared and the user document forms, adding a description and
 * an enabled flag to the named entity data.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;

/**
 * Data used to create or edit document.
 */
public class DocumentDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, DocumentDTO> DESCRIPTION = new Property<>(DocumentDTO.class, "description", String.class);
    /**
     * The Property is typed Boolean while the field is a primitive boolean, so the flag defaults
     * to false and can never hold null.
     */
    public static final Property<Boolean, DocumentDTO> ENABLE = new Property<>(DocumentDTO.class, "enable", Boolean.class);

    private String description;
    private boolean enable;

    public String getDescription() {
        return description;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }
}
