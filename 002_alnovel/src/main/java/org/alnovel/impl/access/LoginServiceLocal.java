package org.alnovel.impl.access;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.access.LoginData;
import org.alnovel.model.access.identityproviders.IdentityProviderNotLinkReason;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.users.users.UserLoginDTO;
import org.alnovel.services.access.LoginService;
import org.alnovel.utils.Pair;

/**
 * Login operations that take entities rather than transfer objects.
 */
public interface LoginServiceLocal extends LoginService {

    /**
     * Returns the session paired with the reason an identity provider was not linked.
     */
    Pair<Session, IdentityProviderNotLinkReason> doLogin(TimeInterval timeout, Long channelId, Long passwordTypeId, String username,
            String password, String remoteAddress);

    /**
     * Logs in a user given the login data
     */
    Session doLoginUser(UserLoginDTO loginDto);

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
