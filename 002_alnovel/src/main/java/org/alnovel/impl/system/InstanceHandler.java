package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.server.utils.SerializableInputStream;

/**
 * Handles the information of this instance that is sent to the licence server.
 */
public interface InstanceHandler {

    Date getLastUpdate();

    void offlineUpdate(SerializableInputStream bytesStream);

    void onlineUpdate();

    boolean onlineUpdateIfNeeded();

}
