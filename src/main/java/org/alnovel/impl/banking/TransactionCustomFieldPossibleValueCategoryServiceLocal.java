package org.alnovel.impl.banking;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;

/**
 * Local interface of the transaction custom field possible value category service.
 */
public interface TransactionCustomFieldPossibleValueCategoryServiceLocal extends BaseCustomFieldPossibleValueCategoryServiceLocal<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue> {

}
