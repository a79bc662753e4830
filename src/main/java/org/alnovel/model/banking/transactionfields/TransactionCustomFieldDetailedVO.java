package org.alnovel.model.banking.transactionfields;

import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Value object for transaction custom field detailed.
 */
public class TransactionCustomFieldDetailedVO extends CustomFieldDetailedVO {

    private static final long serialVersionUID = 1L;
}
