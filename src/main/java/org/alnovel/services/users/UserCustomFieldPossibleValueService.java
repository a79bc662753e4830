package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueService;

/**
 * Service for possible values of user custom fields.
 */
public interface UserCustomFieldPossibleValueService extends BaseCustomFieldPossibleValueService {

}
