/*
 * CRUD for contact infos, whose last type argument is UserLocatorVO, plus a per-user eligibility
 * check, per-user listing, bulk removal and new-entry data built from a group.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.contactinfos.ContactInfoData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.users.ContactInfoService;
import org.alnovel.entities.users.Group;

/**
 * Local interface for {@link ContactInfoService}.
 */
public interface ContactInfoServiceLocal extends ContactInfoService, CRUDServiceLocal<ContactInfo, ContactInfoDTO, ContactInfoData, UserLocatorVO> {

    boolean canHaveContactInfos(User user);

    List<ContactInfo> list(User user);

    /**
     * Takes a Group rather than a User, unlike the other methods here.
     */
    ContactInfoData getDataForNew(Group group);

    void removeAll(User user);

}
