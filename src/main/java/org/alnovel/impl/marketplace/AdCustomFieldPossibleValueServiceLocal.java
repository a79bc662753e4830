package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.services.marketplace.AdCustomFieldPossibleValueService;

/**
 * Local extension of {@link AdCustomFieldPossibleValueService}, with the operations used by other services.
 */
public interface AdCustomFieldPossibleValueServiceLocal extends AdCustomFieldPossibleValueService, BaseCustomFieldPossibleValueServiceLocal<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue> {

}
