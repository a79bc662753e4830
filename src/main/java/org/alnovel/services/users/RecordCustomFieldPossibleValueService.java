package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueService;

/**
 * Service for possible values of record custom fields.
 */
public interface RecordCustomFieldPossibleValueService extends BaseCustomFieldPossibleValueService {

}
