package org.alnovel.model.access.identityproviders;

import org.alnovel.model.Bean;

/**
 * A request to an identity provider, to log in, link or register a user.
 */
public class IdentityProviderRequest extends Bean {

    private static final long serialVersionUID = 1L;

    private String userAgentId;

    public String getUserAgentId() {
        return userAgentId;
    }

    public void setUserAgentId(final String userAgentId) {
        this.userAgentId = userAgentId;
    }

}
