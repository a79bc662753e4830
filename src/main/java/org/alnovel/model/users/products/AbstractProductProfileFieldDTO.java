/*
 * Transfer object that ties one ProfileField to an entity through EntityDTO, with a getter, a
 * setter and a typed property constant. The class is concrete even though its name begins with
 * Abstract.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data transfer object of a abstract product profile field.
 */
public class AbstractProductProfileFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<ProfileField, AbstractProductProfileFieldDTO> PROFILE_FIELD = new Property<>(AbstractProductProfileFieldDTO.class, "profileField", ProfileField.class);

    /**
     * Null until setProfileField is called.
     */
    private ProfileField profileField;

    public ProfileField getProfileField() {
        return profileField;
    }

    public void setProfileField(final ProfileField profileField) {
        this.profileField = profileField;
    }
}
