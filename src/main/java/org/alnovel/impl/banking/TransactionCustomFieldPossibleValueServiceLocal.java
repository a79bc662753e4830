package org.alnovel.impl.banking;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;

/**
 * Local interface of the transaction custom field possible value service.
 */
public interface TransactionCustomFieldPossibleValueServiceLocal extends BaseCustomFieldPossibleValueServiceLocal<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue> {

}
