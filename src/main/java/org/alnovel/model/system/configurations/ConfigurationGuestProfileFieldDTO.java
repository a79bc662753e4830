/*
 * Entity DTO carrying one ProfileField, together with a Property descriptor that names that field
 * for generic property access.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data transfer object for configuration guest profile field.
 */
public class ConfigurationGuestProfileFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Its name string "profileField" matches the field below, so renaming one needs the other
     * changed too.
     */
    public static final Property<ProfileField, ConfigurationGuestProfileFieldDTO> PROFILE_FIELD = new Property<>(ConfigurationGuestProfileFieldDTO.class, "profileField", ProfileField.class);

    private ProfileField profileField;

    public ProfileField getProfileField() {
        return profileField;
    }

    public void setProfileField(final ProfileField profileField) {
        this.profileField = profileField;
    }
}
