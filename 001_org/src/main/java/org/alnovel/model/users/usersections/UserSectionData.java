package org.alnovel.model.users.usersections;

import org.alnovel.model.EntityData;

/**
 * Data for a user section.
 */
public class UserSectionData extends EntityData<UserSectionDTO> {

    private static final long serialVersionUID = 1L;
}
