/*
 * Holds three session values, an expiration interval and two DateTime points, each stored and
 * returned as given.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.DateTime;

/**
 * The properties of the current session.
 */
public class SessionPropertiesVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here derives expiresAt from createdAt and expirationInterval; each is set on its
     * own, so they agree only if the caller sets all three consistently.
     */
    private TimeIntervalDTO expirationInterval;
    /**
     * Both DateTime fields start null until their setters run.
     */
    private DateTime createdAt;
    private DateTime expiresAt;

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public TimeIntervalDTO getExpirationInterval() {
        return expirationInterval;
    }

    public DateTime getExpiresAt() {
        return expiresAt;
    }

    public void setCreatedAt(final DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpirationInterval(final TimeIntervalDTO expirationInterval) {
        this.expirationInterval = expirationInterval;
    }

    public void setExpiresAt(final DateTime expiresAt) {
        this.expiresAt = expiresAt;
    }

}
