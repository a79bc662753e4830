/*
 * Publishes one AdSearchHandler bean that only forwards calls. createInstance wraps the method
 * reference searchHandler::ad, and the inherited delegate() invokes it on every operation, so each
 * call asks the SearchHandler for its ad handler anew.
 */
package org.alnovel.impl.search;

import java.util.function.Supplier;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring factory bean that publishes a AdSearchHandler whose calls all go to the handler that
 * searchHandler.ad() supplies.
 */
@Component
public class AdSearchHandlerFactoryBean extends AbstractFactoryBean<AdSearchHandler> {

    private static class DelegatingAdSearchHandlerImpl extends DelegatingEntitySearchHandlerImpl<BasicAd, BasicAdQuery, BasicAdVO, AdSearchHandler> implements AdSearchHandler {

        public DelegatingAdSearchHandlerImpl(final Supplier<AdSearchHandler> delegateSupplier) {
            super(delegateSupplier);
        }
    }

    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    @Override
    public Class<?> getObjectType() {
        return AdSearchHandler.class;
    }

    @Override
    protected AdSearchHandler createInstance() throws Exception {
        return new DelegatingAdSearchHandlerImpl(searchHandler::ad);
    }
}
