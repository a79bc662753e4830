package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.server.utils.SerializableInputStream;

/**
 * Keeps the licence of this instance up to date with the licence server.
 */
public interface InstanceHandler {

    Date getLastUpdate();

    void offlineUpdate(SerializableInputStream bytesStream);

    void onlineUpdate();

    boolean onlineUpdateIfNeeded();

}
