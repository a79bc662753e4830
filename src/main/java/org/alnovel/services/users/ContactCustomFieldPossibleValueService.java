package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueService;

/**
 * Service for possible values of contact custom fields.
 */
public interface ContactCustomFieldPossibleValueService extends BaseCustomFieldPossibleValueService {

}
