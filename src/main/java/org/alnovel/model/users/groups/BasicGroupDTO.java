/*
 * Adds a free-text description, paired with its DESCRIPTION descriptor, to ConfigurationEntityDTO.
 * GroupDTO and GroupSetDTO extend it, and the admin, user, broker and member group DTOs extend
 * those, so all of them inherit this description, which starts as null.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object of a basic group.
 */
public class BasicGroupDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, BasicGroupDTO> DESCRIPTION = new Property<>(BasicGroupDTO.class, "description", String.class);

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
