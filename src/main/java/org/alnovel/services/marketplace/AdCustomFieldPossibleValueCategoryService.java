package org.alnovel.services.marketplace;

import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;

/**
 * Service for ad custom field possible value category.
 */
public interface AdCustomFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
