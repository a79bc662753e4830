/*
 * Declares the contract for user sessions and logins: checking the access of users, access clients
 * and OpenID Connect tokens, creating sessions, looking them up and invalidating them by remote
 * address and token, and managing their timeouts and properties. Two nested value holders go with
 * it. CreateSessionParameters carries a session data, plus an optional timeout and trusted-device
 * data, into create. UserCheckResult carries the channel and located user back from
 * checkUserAccess.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.Set;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.SessionProperties;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Creates, looks up, checks and removes user sessions, and performs logins.
 */
public interface SessionHandler {

    /**
     * The parameters for creating a session for the user of a session data.
     */
    public static class CreateSessionParameters {
        /**
         * Fixed at construction; the other fields are optional and stay null unless a setter is
         * called.
         */
        private final SessionData sessionData;
        private TimeInterval customTimeout;
        private String deviceConfirmationId;
        private Long deviceId;
        private String hmac;

        public CreateSessionParameters(final SessionData sessionData) {
            this.sessionData = sessionData;
        }

        public TimeInterval getCustomTimeout() {
            return customTimeout;
        }

        public String getDeviceConfirmationId() {
            return deviceConfirmationId;
        }

        public Long getDeviceId() {
            return deviceId;
        }

        public String getHmac() {
            return hmac;
        }

        public SessionData getSessionData() {
            return sessionData;
        }

        public void setCustomTimeout(final TimeInterval customTimeout) {
            this.customTimeout = customTimeout;
        }

        /**
         * Sets the device confirmation which makes the session trusted.
         */
        public void setTrustedParams(final String deviceConfirmationId, final Long deviceId, final String hmac) {
            // This is the only setter for these three fields, so the confirmation id, device id
            // and hmac are always assigned together.
            this.deviceConfirmationId = deviceConfirmationId;
            this.deviceId = deviceId;
            this.hmac = hmac;
        }
    }

    /**
     * The result of checking a user's access: the channel and the located user.
     */
    public static class UserCheckResult {
        private final Channel channel;
        /**
         * May be null; getUser checks for that and returns null instead of failing.
         */
        private final LocateUserResult locateUserResult;

        public UserCheckResult(final Channel channel, final LocateUserResult locateUserResult) {
            this.channel = channel;
            this.locateUserResult = locateUserResult;
        }

        public Channel getChannel() {
            return channel;
        }

        public LocateUserResult getLocateUserResult() {
            return locateUserResult;
        }

        public BasicUser getUser() {
            // Derives the user from the locate result instead of storing it, so the two can never
            // disagree.
            return locateUserResult == null ? null : locateUserResult.getBasicUser();
        }
    }

    /**
     * Checks the access of an access client, identified by its token, through the given channel
     */
    AccessClient checkAccessClientAccess(boolean stateful, Network network, String internalName, String remoteAddress, String token);

    /**
     * Checks the access with an OpenID Connect access token, returning the token
     */
    OidcAccessToken checkOidcAccessToken(Network network, String remoteAddress, String value);

    /**
     * The access client and OpenID Connect checks each return one entity, but this returns a
     * UserCheckResult holding both the channel and the located user.
     */
    UserCheckResult checkUserAccess(boolean stateful, boolean checkPassword, Network network, String internalChannelName, String remoteAddress, UserLocatorVO locator, String password, Set<Group> allowedGroups);

    void clearPinCreationToken(Session session);

    void confirmLogin(String password);

    /**
     * All creation inputs arrive in one parameter object, so optional values such as a custom
     * timeout or trusted-device data can be left unset.
     */
    Session create(CreateSessionParameters params);

    Session getIfValid(String remoteAddress, String token);

    String getPinCreationToken(Session session);

    TimeInterval getSessionTimeout(Session session);

    boolean invalidate(String remoteAddress, String token);

    /**
     * Declares three checked exceptions, FrameworkException, LoginException and
     * RemoteAddressBlockedException, which callers must handle or propagate.
     */
    Session login(String internalName, String remoteAddress, TimeInterval customSessionTimeout, UserLocatorVO ul, String password, Set<Group> allowedGroups) throws FrameworkException, LoginException, RemoteAddressBlockedException;

    int purgeExpired();

    int remove(Collection<String> tokens);

    boolean remove(Session session);

    String replace(Session session);

    void setProperties(Session session, SessionProperties properties);

    void updateTimeout(String sessionToken, TimeInterval newTimeout);

}
