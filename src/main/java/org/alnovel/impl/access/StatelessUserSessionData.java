package org.alnovel.impl.access;

import org.alnovel.entities.access.Pin;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * A user session data without a stored session: the user is identified on each invocation by a
 * principal and a password.
 */
public class StatelessUserSessionData extends UserSessionData {

    private final boolean forLogin;
    private final boolean allowIfPasswordExpired;
    private final String channelName;
    private final String principalType;
    private final String principal;
    private final String password;
    private LocateUserResult locateUserResult;

    StatelessUserSessionData(final boolean forLogin, final boolean allowIfPasswordExpired, final String channelName, final String principalType,
            final String principal, final String password, final RequestData requestData) {
        super(requestData);
        this.forLogin = forLogin;
        this.allowIfPasswordExpired = allowIfPasswordExpired;
        this.channelName = channelName;
        this.principalType = principalType;
        this.principal = principal;
        this.password = password;
    }

    /**
     * Besides the checks of every user session, an expired password is only accepted for the
     * operations which allow it, such as changing the password.
     */
    @Override
    public void checkConsistency() throws InvalidSessionDataException, LoginException {
        super.checkConsistency();
        if (!allowIfPasswordExpired && hasExpiredPassword()) {
            throw new LoginException(PasswordStatus.EXPIRED);
        }
    }

    @Override
    public String getAccessChannelName() {
        return getChannelName();
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public Pin getPin() {
        return getLocateUserResult().getPin();
    }

    @Override
    public String toString() {
        return "USER#" + getLoggedBasicUser().getId();
    }

    @Override
    protected Long doGetLoggedBasicUserId() {
        return getLocateUserResult().getBasicUser().getId();
    }

    @Override
    protected UserPrincipal doGetUserPrincipal() {
        return getLocateUserResult();
    }

    /**
     * Locates the user and checks the access with the given password, as system, once per
     * instance
     */
    private LocateUserResult getLocateUserResult() {
        if (locateUserResult == null) {
            final UserLocatorVO locator = new UserLocatorVO();
            locator.setPrincipalType(principalType);
            locator.setPrincipal(principal);
            locateUserResult = runAsSystem(() -> {
                final SessionHandler sessionHandler = InvocationContext.bean(SessionHandler.class);
                return sessionHandler.checkUserAccess(forLogin, true, getNetwork(), channelName, getRemoteAddress(), locator, password, null).getLocateUserResult();
            });
        }
        return locateUserResult;
    }

}
