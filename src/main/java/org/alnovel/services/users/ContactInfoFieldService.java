/*
 * Declares additional contact information fields on BaseCustomFieldService with
 * ContactInfoFieldDTO, ContactInfoFieldData and a Void third type argument.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.contactinfos.ContactInfoFieldDTO;
import org.alnovel.model.users.contactinfos.ContactInfoFieldData;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Service for additional contact information fields.
 */
public interface ContactInfoFieldService extends BaseCustomFieldService<ContactInfoFieldDTO, ContactInfoFieldData, Void> {

    /**
     * Returns the fields as CustomFieldVO values.
     */
    List<CustomFieldVO> list();

}
