/*
 * Provides the possible-value service for transaction custom fields by binding the shared base
 * service to the transaction field, value and query types. It also fixes the default-on-search
 * flag and registers the field's network path.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.QTransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class TransactionCustomFieldPossibleValueServiceImpl extends
        BaseCustomFieldPossibleValueServiceImpl<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValue> implements
        TransactionCustomFieldPossibleValueServiceLocal {

    public TransactionCustomFieldPossibleValueServiceImpl() {
        super(TransactionCustomField.class, TransactionCustomFieldPossibleValue.class, QTransactionCustomFieldPossibleValue.transactionCustomFieldPossibleValue);
    }

    /**
     * Fixed at true for every transaction field; nothing here depends on the field or the calling
     * context.
     */
    @Override
    public boolean showDefaultOnSearch() {
        return true;
    }

    /**
     * Same field-to-network registration as in the category service, with flag true.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.field().network(), true);
    }
}
