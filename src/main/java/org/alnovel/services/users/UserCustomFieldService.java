/*
 * Declares user custom field operations on the base custom field service, with Void as the data
 * parameter type, and adds a list of value objects.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.model.users.fields.UserCustomFieldData;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Service for user custom fields.
 */
public interface UserCustomFieldService extends BaseCustomFieldService<UserCustomFieldDTO, UserCustomFieldData, Void> {

    List<UserCustomFieldVO> list();

}
