/*
 * Edit form for a system image category, adding a description to the configuration entity fields.
 */
package org.alnovel.model.contentmanagement.imagecategories;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data used to create or edit system image category.
 */
public class SystemImageCategoryDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Declares the description field by name and String type; the name string has to follow the
     * field if it is renamed.
     */
    public static final Property<String, SystemImageCategoryDTO> DESCRIPTION = new Property<>(SystemImageCategoryDTO.class, "description", String.class);

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
