/*
 * Base DTO for principal types that adds only a description and its descriptor. The built-in and
 * custom field DTOs extend it directly, and the access client DTO extends it through
 * ActivatablePrincipalTypeDTO.
 */
package org.alnovel.model.access.principaltypes;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for a principal type.
 */
public class PrincipalTypeDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, PrincipalTypeDTO> DESCRIPTION = new Property<>(PrincipalTypeDTO.class, "description", String.class);

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

}
