/*
 * Describes one connection by its session token and a flag marking it as the current session. Both
 * start unset: the token is null and the flag is false.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object of a connected user.
 */
public class ConnectedUserVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The token is typed String, and the flag constant uses the Boolean wrapper even though the
     * field below is a primitive.
     */
    public static final Property<String, ConnectedUserVO> SESSION_TOKEN = new Property<>(ConnectedUserVO.class, "sessionToken", String.class);
    public static final Property<Boolean, ConnectedUserVO> CURRENT_SESSION = new Property<>(ConnectedUserVO.class, "currentSession", Boolean.class);

    private String sessionToken;
    private boolean currentSession;

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(final boolean currentSession) {
        this.currentSession = currentSession;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
