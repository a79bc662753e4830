/*
 * Edit form for a document category, adding only a free-text description to the inherited
 * configuration entity data.
 */
package org.alnovel.model.contentmanagement.documentcategories;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data used to create or edit document category.
 */
public class DocumentCategoryDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Describes description by owner class, field name and String type; keep the name string equal
     * to the field name.
     */
    public static final Property<String, DocumentCategoryDTO> DESCRIPTION = new Property<>(DocumentCategoryDTO.class, "description", String.class);

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
