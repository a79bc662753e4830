package org.alnovel.model.users.users;

/**
 * Data for a edit profile.
 */
public class EditProfileData extends BasicUserEditProfileData<UserDTO> {

    private static final long serialVersionUID = 1L;
}
