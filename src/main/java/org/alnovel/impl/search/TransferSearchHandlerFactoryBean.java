/*
 * Supplies Spring with a TransferSearchHandler that forwards each call to the transfer handler
 * obtained from the injected SearchHandler. The nested class extends the generic delegating base,
 * typed for transfers and account history overview results. It adds three account-history
 * operations that pass their query straight through. createInstance builds the delegating
 * instance, and getObjectType reports the interface so autowiring by type can find it.
 */
package org.alnovel.impl.search;

import java.util.function.Supplier;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.banking.AccountHistoryEntry;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class TransferSearchHandlerFactoryBean extends AbstractFactoryBean<TransferSearchHandler> {

    private static class DelegatingTransferSearchHandlerImpl extends DelegatingEntitySearchHandlerImpl<Transfer, AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO, TransferSearchHandler> implements TransferSearchHandler {

        public DelegatingTransferSearchHandlerImpl(final Supplier<TransferSearchHandler> delegateSupplier) {
            super(delegateSupplier);
        }

        @Override
        public DataIterator<AccountHistoryEntry> exportAccountHistory(final AccountHistoryQuery query) {
            return delegate().exportAccountHistory(query);
        }

        @Override
        public AccountHistoriesOverviewStatusVO getStatus(final AccountHistoriesOverviewQuery query) {
            return delegate().getStatus(query);
        }

        @Override
        public Page<AccountHistoryEntryVO> searchAccountHistory(final AccountHistoryQuery query) {
            return delegate().searchAccountHistory(query);
        }
    }

    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    @Override
    public Class<?> getObjectType() {
        return TransferSearchHandler.class;
    }

    @Override
    protected TransferSearchHandler createInstance() throws Exception {
        // The bound method reference reads the searchHandler proxy now but calls transfer() only
        // when the supplier is asked, so the real handler is not fetched while the factory is
        // building its product.
        return new DelegatingTransferSearchHandlerImpl(searchHandler::transfer);
    }
}
