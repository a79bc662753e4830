package org.alnovel.impl.users;

import org.alnovel.entities.users.UserSection;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.usersections.UserSectionDTO;
import org.alnovel.model.users.usersections.UserSectionData;
import org.alnovel.services.users.UserSectionService;

/**
 * Local interface for {@link UserSectionService}.
 */
public interface UserSectionServiceLocal extends UserSectionService, CRUDServiceLocal<UserSection, UserSectionDTO, UserSectionData, Void> {

}
