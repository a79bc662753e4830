/*
 * Guards the internal authentication service by inspecting the current session before delegating.
 * login is allowed only without a session and setSessionProperties only with one. loginUser needs
 * the CONNECTED_USERS_LOGIN permission. Reading the current auth and the session properties is
 * delegated with no check here, and no entity check is registered.
 */
package org.alnovel.security.access;

import javax.validation.constraints.NotNull;

import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.InternalAuthServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.model.access.login.AuthVO;
import org.alnovel.server.model.access.login.SessionPropertiesVO;
import org.alnovel.server.model.access.login.SetSessionPropertiesDTO;
import org.alnovel.services.access.InternalAuthService;
import org.alnovel.services.access.LoginDTO;
import org.alnovel.services.access.LoginUserDTO;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class InternalAuthServiceSecurity extends BaseServiceSecurity implements InternalAuthService {

    @Autowired
    private InternalAuthServiceLocal internalAuthService;

    @Override
    public AuthVO getCurrentAuth() throws FrameworkException {
        return internalAuthService.getCurrentAuth();
    }

    @Override
    public SessionPropertiesVO getSessionProperties() throws FrameworkException {
        return internalAuthService.getSessionProperties();
    }

    @Override
    public AuthVO login(final LoginDTO loginParams) throws FrameworkException, LoginException, RemoteAddressBlockedException {
        // Must be without session, in order to login into a session
        final SessionData sessionData = getSessionData();
        // A caller that already has a session gets PermissionDeniedException, so an existing
        // session is never replaced through this path.
        if (sessionData.getSession() != null) {
            throw new PermissionDeniedException();
        }
        return internalAuthService.login(loginParams);
    }

    @Override
    public AuthVO loginUser(final LoginUserDTO params) throws FrameworkException, LoginException, RemoteAddressBlockedException {
        // Logging in another user requires CONNECTED_USERS_LOGIN on the caller, unlike login,
        // which only requires the absence of a session.
        checkPermission(Permission.CONNECTED_USERS_LOGIN);
        return internalAuthService.loginUser(params);
    }

    @Override
    public void setSessionProperties(@NotNull final SetSessionPropertiesDTO properties) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        // The properties belong to the current session, so a call without one is refused before it
        // reaches the local service.
        if (sessionData.getSession() == null) {
            throw new PermissionDeniedException();
        }
        internalAuthService.setSessionProperties(properties);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // No entity check is supplied, because these calls act on the session rather than on
        // stored entities.
        return null;
    }
}
