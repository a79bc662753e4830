/*
 * Bundles, for an editable user profile, flags for privacy, e-mail requirement and editability
 * plus a list of per-field actions, around a DTO of the BasicUserDTO family chosen by the type
 * parameter. The flags are primitives and so read false until set, while the action list stays
 * null until setProfileFieldActions stores one.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.products.UserProfileFieldActions;

/**
 * Data for a basic user edit profile.
 */
public class BasicUserEditProfileData<DTO extends BasicUserDTO> extends EntityData<DTO> {

    private static final long serialVersionUID = 1L;

    /**
     * These constants are declared on the raw BasicUserEditProfileData type, so they apply
     * whatever DTO an instance is parameterised with; the three flag constants use the Boolean
     * wrapper as their value type.
     */
    public static final Property<Boolean, BasicUserEditProfileData> ENABLE_PRIVACY = new Property<>(BasicUserEditProfileData.class, "enablePrivacy", Boolean.class);
    public static final Property<Boolean, BasicUserEditProfileData> EMAIL_REQUIRED = new Property<>(BasicUserEditProfileData.class, "emailRequired", Boolean.class);
    public static final ListProperty<UserProfileFieldActions, BasicUserEditProfileData> PROFILE_FIELD_ACTIONS = new ListProperty<>(BasicUserEditProfileData.class, "profileFieldActions", UserProfileFieldActions.class);
    public static final Property<Boolean, BasicUserEditProfileData> EDITABLE = new Property<>(BasicUserEditProfileData.class, "editable", Boolean.class);

    private boolean enablePrivacy;
    private boolean emailRequired;
    private List<UserProfileFieldActions> profileFieldActions;
    private boolean editable;

    public List<UserProfileFieldActions> getProfileFieldActions() {
        return profileFieldActions;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public boolean isEnablePrivacy() {
        return enablePrivacy;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setEmailRequired(final boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public void setEnablePrivacy(final boolean enablePrivacy) {
        this.enablePrivacy = enablePrivacy;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show through getProfileFieldActions.
     */
    public void setProfileFieldActions(final List<UserProfileFieldActions> profileFieldActions) {
        this.profileFieldActions = profileFieldActions;
    }
}
