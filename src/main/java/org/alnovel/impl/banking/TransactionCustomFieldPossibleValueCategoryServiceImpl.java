/*
 * Provides the category service for transaction custom field possible values by binding the shared
 * base category service to the transaction field, category and query types.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.QTransactionCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class TransactionCustomFieldPossibleValueCategoryServiceImpl extends
        BaseCustomFieldPossibleValueCategoryServiceImpl<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValueCategory>
        implements TransactionCustomFieldPossibleValueCategoryServiceLocal {

    /**
     * The base class receives the field class, the category class and the query root it uses for
     * its queries.
     */
    public TransactionCustomFieldPossibleValueCategoryServiceImpl() {
        super(TransactionCustomField.class, TransactionCustomFieldPossibleValueCategory.class,
                QTransactionCustomFieldPossibleValueCategory.transactionCustomFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the network reached through the field path with flag true; the possible-value
        // service registers the same path in the same way.
        registry.register($.field().network(), true);
    }
}
