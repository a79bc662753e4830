/*
 * Declares one call that links a broker to a user.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for brokering relations between brokers and users.
 */
public interface BrokeringService extends Service {

    /**
     * Both sides are given as UserLocatorVO, and main marks the broker as the main one. It returns
     * a Long and may also throw IllegalActionException.
     */
    Long addBroker(UserLocatorVO userLocator, UserLocatorVO brokerLocator, boolean main) throws FrameworkException, IllegalActionException;

}
