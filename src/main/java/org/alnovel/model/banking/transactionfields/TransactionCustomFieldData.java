/*
 * Specializes the generic CustomFieldData type with TransactionCustomFieldDTO as its type
 * argument, adding only a serialization version.
 */
package org.alnovel.model.banking.transactionfields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for transaction custom field.
 */
public class TransactionCustomFieldData extends CustomFieldData<TransactionCustomFieldDTO> {

    private static final long serialVersionUID = 1L;
}
