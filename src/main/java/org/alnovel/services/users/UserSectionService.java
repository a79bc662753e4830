package org.alnovel.services.users;

import org.alnovel.model.users.usersections.UserSectionDTO;
import org.alnovel.model.users.usersections.UserSectionData;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for user sections.
 */
public interface UserSectionService extends CRUDWithConfirmationPasswordService<UserSectionDTO, UserSectionData, Void> {

}
