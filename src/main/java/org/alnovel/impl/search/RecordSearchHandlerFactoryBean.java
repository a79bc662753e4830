/*
 * Publishes a RecordSearchHandler bean that forwards each call, through the inherited delegate(),
 * to the handler that searchHandler.record() returns at that moment. Besides the generic methods
 * typed to Record, RecordQuery and RecordVO, the inner class forwards counts, which the generic
 * base does not cover.
 */
package org.alnovel.impl.search;

import java.util.List;
import java.util.function.Supplier;

import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring factory bean that publishes a RecordSearchHandler whose calls all go to the handler that
 * searchHandler.record() supplies.
 */
@Component
public class RecordSearchHandlerFactoryBean extends AbstractFactoryBean<RecordSearchHandler> {

    private static class DelegatingRecordSearchHandlerImpl extends DelegatingEntitySearchHandlerImpl<Record, RecordQuery, RecordVO, RecordSearchHandler> implements RecordSearchHandler {

        public DelegatingRecordSearchHandlerImpl(final Supplier<RecordSearchHandler> delegateSupplier) {
            super(delegateSupplier);
        }

        /**
         * Passes the logged user on unchanged. Any further RecordSearchHandler method would need a
         * forwarder like this one for the inner class to compile, since the base class does not
         * supply it.
         */
        @Override
        public List<RecordCountResult> counts(final User loggedUser) {
            return delegate().counts(loggedUser);
        }
    }

    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    @Override
    public Class<?> getObjectType() {
        return RecordSearchHandler.class;
    }

    @Override
    protected RecordSearchHandler createInstance() throws Exception {
        return new DelegatingRecordSearchHandlerImpl(searchHandler::record);
    }
}
