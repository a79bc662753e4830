/*
 * Declares contact custom fields on BaseCustomFieldService with ContactCustomFieldDTO and
 * ContactCustomFieldData, adding a list and an editability check.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.contacts.ContactCustomFieldDTO;
import org.alnovel.model.users.contacts.ContactCustomFieldData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Service for contact custom fields.
 */
public interface ContactCustomFieldService extends BaseCustomFieldService<ContactCustomFieldDTO, ContactCustomFieldData, Void> {

    /**
     * Tells whether the owner identified by the locator has editable contact fields.
     */
    boolean hasEditableFields(UserLocatorVO ownerVO);

    List<CustomFieldVO> list();

}
