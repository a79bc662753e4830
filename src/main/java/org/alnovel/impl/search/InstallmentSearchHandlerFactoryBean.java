/*
 * Publishes an InstallmentSearchHandler bean that forwards everything to whatever
 * searchHandler.installment() returns at call time. The generic search operations come from
 * DelegatingEntitySearchHandlerImpl typed to InstallmentOverviewQuery. The inner class adds two
 * further methods that take an InstallmentQuery instead.
 */
package org.alnovel.impl.search;

import java.util.function.Supplier;

import org.alnovel.entities.banking.Installment;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring factory bean that publishes a InstallmentSearchHandler whose calls all go to the handler that
 * searchHandler.installment() supplies.
 */
@Component
public class InstallmentSearchHandlerFactoryBean extends AbstractFactoryBean<InstallmentSearchHandler> {

    private static class DelegatingInstallmentSearchHandlerImpl extends DelegatingEntitySearchHandlerImpl<Installment, InstallmentOverviewQuery, InstallmentResultVO, InstallmentSearchHandler> implements InstallmentSearchHandler {

        public DelegatingInstallmentSearchHandlerImpl(final Supplier<InstallmentSearchHandler> delegateSupplier) {
            super(delegateSupplier);
        }

        /**
         * Forwarded by hand because the generic base class covers only the EntitySearchHandler
         * methods. Like those, it fetches the handler again through delegate() on each call.
         */
        @Override
        public DataIterator<Installment> export(final InstallmentQuery query) {
            return delegate().export(query);
        }

        @Override
        public Page<InstallmentResultVO> searchInstallments(final InstallmentQuery query) {
            return delegate().searchInstallments(query);
        }
    }

    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    @Override
    public Class<?> getObjectType() {
        return InstallmentSearchHandler.class;
    }

    @Override
    protected InstallmentSearchHandler createInstance() throws Exception {
        return new DelegatingInstallmentSearchHandlerImpl(searchHandler::installment);
    }
}
