/*
 * Declares the login entry points and the reads and writes of the current authentication and
 * session properties. Both login methods return an AuthVO and may throw LoginException or
 * RemoteAddressBlockedException besides FrameworkException.
 */
package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.server.model.access.login.AuthVO;
import org.alnovel.server.model.access.login.SessionPropertiesVO;
import org.alnovel.server.model.access.login.SetSessionPropertiesDTO;
import org.alnovel.services.Service;

/**
 * Service for logging in and reading the current authentication and session properties.
 */
public interface InternalAuthService extends Service {

    AuthVO getCurrentAuth() throws FrameworkException;

    SessionPropertiesVO getSessionProperties() throws FrameworkException;

    /**
     * login takes a LoginDTO for the user of the current session data, while loginUser takes a
     * LoginUserDTO that names the user and the password.
     */
    AuthVO login(LoginDTO dto) throws FrameworkException, LoginException, RemoteAddressBlockedException;

    AuthVO loginUser(LoginUserDTO dto) throws FrameworkException, LoginException, RemoteAddressBlockedException;

    void setSessionProperties(SetSessionPropertiesDTO properties) throws FrameworkException;

}
