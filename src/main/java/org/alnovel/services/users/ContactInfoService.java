/*
 * Declares contact information of users on CRUDWithConfirmationPasswordService. Its third type
 * argument is UserLocatorVO, the same locator type that getContactInfoListData takes.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.contactinfos.ContactInfoData;
import org.alnovel.model.users.contactinfos.ContactInfoListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for additional contact information of users.
 */
public interface ContactInfoService extends CRUDWithConfirmationPasswordService<ContactInfoDTO, ContactInfoData, UserLocatorVO> {

    /**
     * Gathers the contact information list of the located user; the flag selects whether custom
     * operations are included.
     */
    ContactInfoListData getContactInfoListData(UserLocatorVO locator, boolean includeCustomOperations) throws FrameworkException;

}
