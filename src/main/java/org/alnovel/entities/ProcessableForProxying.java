package org.alnovel.entities;

/**
 * Defines a contract to the entities which could be proxied, allowing them to tell what kind of entity will be persisted
 *
 */
public interface ProcessableForProxying {

    /**
     * Returns the runtime class unless an implementation overrides it.
     */
    default Class<?> getProxyClass() {
        return getClass();
    }
}
