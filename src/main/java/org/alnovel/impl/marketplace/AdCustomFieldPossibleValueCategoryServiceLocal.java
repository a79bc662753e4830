package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.services.marketplace.AdCustomFieldPossibleValueCategoryService;

/**
 * Local extension of {@link AdCustomFieldPossibleValueCategoryService}, with the operations used by other services.
 */
public interface AdCustomFieldPossibleValueCategoryServiceLocal extends AdCustomFieldPossibleValueCategoryService, BaseCustomFieldPossibleValueCategoryServiceLocal<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue> {

}
