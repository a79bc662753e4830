package org.alnovel.impl;

import org.alnovel.entities.Application;
import org.alnovel.impl.utils.IdMask;
import org.alnovel.model.DataAccessException;

/**
 * Application-wide operations: the application entity, id masking, encryption of local data, archiving state and shutdown
 */
public interface ApplicationHandler {

    String decrypt(byte[] data, byte[] mask) throws DataAccessException;

    String decrypt(String text, byte[] mask);

    byte[] encrypt(String text, byte[] mask) throws DataAccessException;

    String encryptAsString(String text, byte[] mask);

    void finishArchiving(int failures);

    Application getApplication();

    IdMask getIdMask();

    boolean isArchivingEnabled();

    boolean isShuttingDown();
}
