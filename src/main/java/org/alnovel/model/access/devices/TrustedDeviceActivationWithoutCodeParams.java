/*
 * Holds what is needed to activate a trusted device without an activation code: a device name, a
 * pin id and a user agent id.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Parameters for activating a trusted device without an activation code.
 */
public class TrustedDeviceActivationWithoutCodeParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Property constants exist only for name and userAgentId, while pinId has none.
     */
    public static final Property<String, TrustedDeviceActivationWithoutCodeParams> NAME = new Property<>(TrustedDeviceActivationWithoutCodeParams.class, "name", String.class);
    public static final Property<String, TrustedDeviceActivationWithoutCodeParams> USER_AGENT_ID = new Property<>(TrustedDeviceActivationWithoutCodeParams.class, "userAgentId", String.class);

    private String name;
    /**
     * A Long wrapper, so it is null when not given.
     */
    private Long pinId;
    /**
     * A plain string identifying the user agent. IdentityProviderRequest also carries a field of
     * this name.
     */
    private String userAgentId;

    public String getName() {
        return name;
    }

    public Long getPinId() {
        return pinId;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPinId(final Long pinId) {
        this.pinId = pinId;
    }

    public void setUserAgentId(final String userAgentId) {
        this.userAgentId = userAgentId;
    }

}
