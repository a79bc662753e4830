/*
 * Serializable holder of the parameters for loginUser: the user locator, password, channel, remote
 * address, session timeout and user agent id. Each field is exposed through a getter and a setter
 * with no checks.
 */
package org.alnovel.services.access;

import java.io.Serializable;

import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Parameters for logging in a given user, with a principal and password, on behalf of that user.
 */
public class LoginUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserLocatorVO user;
    /**
     * Held as a plain String in a Serializable object, so the password is part of any serialized
     * form of this DTO.
     */
    private String password;
    /**
     * LoginDTO has no channel or remote address fields; here the caller supplies both explicitly.
     */
    private String channel;
    private String remoteAddress;
    /**
     * Named sessionTimeout here but customSessionTimeout in LoginDTO; both are of type
     * TimeIntervalDTO.
     */
    private TimeIntervalDTO sessionTimeout;
    private String userAgentId;

    public String getChannel() {
        return channel;
    }

    public String getPassword() {
        return password;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public TimeIntervalDTO getSessionTimeout() {
        return sessionTimeout;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setSessionTimeout(final TimeIntervalDTO sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

    public void setUserAgentId(final String userAgentId) {
        this.userAgentId = userAgentId;
    }

}
