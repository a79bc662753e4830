/*
 * Supplies Spring with a TransactionSearchHandler that forwards every call to the transaction
 * handler obtained from the injected SearchHandler. AbstractFactoryBean calls createInstance to
 * build the product. getObjectType lets Spring match the bean by type before the bean exists. The
 * nested class adds the two transaction operations to the generic delegating base, and each passes
 * its query through unchanged.
 */
package org.alnovel.impl.search;

import java.util.function.Supplier;

import org.alnovel.entities.banking.Transaction;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class TransactionSearchHandlerFactoryBean extends AbstractFactoryBean<TransactionSearchHandler> {

    private static class DelegatingTransactionSearchHandlerImpl extends DelegatingEntitySearchHandlerImpl<Transaction, TransactionOverviewQuery, TransactionResultVO, TransactionSearchHandler> implements TransactionSearchHandler {

        public DelegatingTransactionSearchHandlerImpl(final Supplier<TransactionSearchHandler> delegateSupplier) {
            super(delegateSupplier);
        }

        @Override
        public DataIterator<Transaction> export(final TransactionQuery query) {
            return delegate().export(query);
        }

        @Override
        public Page<TransactionResultVO> searchTransactions(final TransactionQuery query) {
            return delegate().searchTransactions(query);
        }
    }

    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    @Override
    public Class<?> getObjectType() {
        return TransactionSearchHandler.class;
    }

    @Override
    protected TransactionSearchHandler createInstance() throws Exception {
        return new DelegatingTransactionSearchHandlerImpl(searchHandler::transaction);
    }
}
