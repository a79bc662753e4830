package org.alnovel.services.marketplace;

import org.alnovel.services.system.BaseCustomFieldPossibleValueService;

/**
 * Service for ad custom field possible value.
 */
public interface AdCustomFieldPossibleValueService extends BaseCustomFieldPossibleValueService {

}
