package org.alnovel.impl.system;

/**
 * Handles the storages that scripts use to keep data.
 */
public interface ScriptStorageHandler {

    void detach(String key);

    boolean exists(String key);

    ScriptObjectStorage get(String key);

    ScriptObjectStorage get(String key, Integer expirationSeconds);

    ScriptObjectStorage getIfValid(String key);

    boolean remove(String key);

}
