package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * The properties of the current session.
 */
public class SessionPropertiesVO extends Bean {

    private static final long serialVersionUID = 1L;

    private TimeIntervalDTO expirationInterval;

    public TimeIntervalDTO getExpirationInterval() {
        return expirationInterval;
    }

    public void setExpirationInterval(final TimeIntervalDTO expirationInterval) {
        this.expirationInterval = expirationInterval;
    }

}
