package org.alnovel.impl.access;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.model.access.LoginData;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.services.access.LoginService;

/**
 * Login operations that take entities rather than transfer objects.
 */
public interface LoginServiceLocal extends LoginService {

    /**
     * Returns the first and last login dates for a logged user
     */
    DateRange getFirstAndLastLogin(BasicUser logged);

    /**
     * Returns the login data for a given channel
     */
    LoginData getLoginData(Channel channel, Long sessionPasswordTypeId, PinLocatorVO pinLocator);

    /**
     * Removes all login logs of a user
     */
    void removeAllLogs(BasicUser logged);

}
