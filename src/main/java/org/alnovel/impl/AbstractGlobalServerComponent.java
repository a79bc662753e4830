package org.alnovel.impl;

import javax.persistence.EntityManager;

import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Base class for the server components that are not bound to a network: their queries go through
 * the {@link RawEntityManagerHandler}, without network filters or access checks
 */
public abstract class AbstractGlobalServerComponent extends AbstractServerComponent {

    // Lazy: the cluster handler is one of these components, and the entity manager factory needs it
    @Autowired
    @Lazy
    protected RawEntityManagerHandler rawEntityManagerHandler;

    @Override
    protected RawEntityManagerHandler getBaseEntityManagerHandler() {
        return rawEntityManagerHandler;
    }

    /**
     * Returns the entity manager bound to the current transaction
     */
    protected EntityManager getEntityManager() {
        return rawEntityManagerHandler.getEntityManager();
    }
}
