package org.alnovel.entities.system;

/**
 * Entities which store a parameter storage context, serialized as a JSON string
 */
public interface EntityWithParameterStorageContext {

    /**
     * @return The serialized context, or null if none
     */
    String getContext();

    void setContext(String context);
}
