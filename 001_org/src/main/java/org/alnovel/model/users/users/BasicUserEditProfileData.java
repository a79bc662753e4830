package org.alnovel.model.users.users;

import org.alnovel.model.EntityData;
import org.alnovel.model.Property;

/**
 * Data for a basic user edit profile.
 */
public class BasicUserEditProfileData<DTO extends BasicUserDTO> extends EntityData<DTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, BasicUserEditProfileData> EDITABLE = new Property<>(BasicUserEditProfileData.class, "editable", Boolean.class);

    private boolean editable;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }
}
