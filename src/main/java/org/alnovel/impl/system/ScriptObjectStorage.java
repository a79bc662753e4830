package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.server.utils.ObjectParameterStorage;

/**
 * Extended object parameter storage interface for use on script executors for obtaining the creation and expiration date for a given object
 */
public interface ScriptObjectStorage extends ObjectParameterStorage {

    /**
     * Returns the creation date for the object in this storage
     */
    Date getCreationDate();

    /**
     * Returns the expiration date for the object in this storage
     */
    Date getExpirationDate();

    /**
     * Returns the unique key identifying this storage
     */
    String getKey();

    /**
     * Locks the stored object
     */
    void lock();
}
