package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueService;

/**
 * Service for possible values of additional contact information fields.
 */
public interface ContactInfoFieldPossibleValueService extends BaseCustomFieldPossibleValueService {

}
