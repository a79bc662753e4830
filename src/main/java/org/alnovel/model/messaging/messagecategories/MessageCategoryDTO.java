/*
 * Message category edit data that adds a description to the inherited configuration entity fields.
 */
package org.alnovel.model.messaging.messagecategories;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data used to create or edit message category.
 */
public class MessageCategoryDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Typed handle for description; its name string repeats the field name and is not checked by
     * the compiler.
     */
    public static final Property<String, MessageCategoryDTO> DESCRIPTION = new Property<>(MessageCategoryDTO.class, "description", String.class);

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
