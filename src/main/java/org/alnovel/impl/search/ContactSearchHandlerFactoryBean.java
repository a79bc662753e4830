/*
 * Publishes a ContactSearchHandler bean that holds no search logic. Every call goes through the
 * inherited delegate(), which runs searchHandler::contact each time, so the contact handler is
 * fetched from the SearchHandler at the moment of the call.
 */
package org.alnovel.impl.search;

import java.util.function.Supplier;

import org.alnovel.entities.users.Contact;
import org.alnovel.model.users.contacts.ContactQuery;
import org.alnovel.model.users.contacts.ContactVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring factory bean that publishes a ContactSearchHandler whose calls all go to the handler that
 * searchHandler.contact() supplies.
 */
@Component
public class ContactSearchHandlerFactoryBean extends AbstractFactoryBean<ContactSearchHandler> {

    private static class DelegatingContactSearchHandlerImpl extends DelegatingEntitySearchHandlerImpl<Contact, ContactQuery, ContactVO, ContactSearchHandler> implements ContactSearchHandler {

        public DelegatingContactSearchHandlerImpl(final Supplier<ContactSearchHandler> delegateSupplier) {
            super(delegateSupplier);
        }
    }

    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    /**
     * Spring reads this type to match injection points before createInstance has run, so it must
     * name the interface that the created object implements.
     */
    @Override
    public Class<?> getObjectType() {
        return ContactSearchHandler.class;
    }

    @Override
    protected ContactSearchHandler createInstance() throws Exception {
        return new DelegatingContactSearchHandlerImpl(searchHandler::contact);
    }
}
