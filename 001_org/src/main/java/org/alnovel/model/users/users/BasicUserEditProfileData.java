package org.alnovel.model.users.users;

import org.alnovel.model.EntityData;

/**
 * Data for a basic user edit profile.
 */
public class BasicUserEditProfileData<DTO extends BasicUserDTO> extends EntityData<DTO> {

    private static final long serialVersionUID = 1L;
}
