package org.alnovel.model.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.alnovel.model.Bean;
import org.alnovel.utils.StringHelper;

/**
 * The Authorization header of a request: its scheme and credentials. For the basic scheme the
 * credentials are decoded into a principal and a password.
 */
public class AuthorizationData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final String BASIC = "Basic";

    private String scheme;
    private String credentials;
    private String principal;
    private String password;

    /**
     * Parses the value of an Authorization header. Returns null for a blank value.
     */
    public static AuthorizationData parse(final String header) {
        final String trimmed = StringHelper.trimToNull(header);
        if (trimmed == null) {
            return null;
        }
        final AuthorizationData data = new AuthorizationData();
        final int space = trimmed.indexOf(' ');
        data.setScheme(space < 0 ? trimmed : trimmed.substring(0, space));
        data.setCredentials(space < 0 ? null : trimmed.substring(space + 1).trim());
        if (data.isBasic() && data.getCredentials() != null) {
            try {
                final String decoded = new String(Base64.getDecoder().decode(data.getCredentials()), StandardCharsets.UTF_8);
                final int colon = decoded.indexOf(':');
                if (colon >= 0) {
                    data.setPrincipal(decoded.substring(0, colon));
                    data.setPassword(decoded.substring(colon + 1));
                }
            } catch (final IllegalArgumentException e) {
                // Invalid encoding: the data is not valid
            }
        }
        return data;
    }

    public String getCredentials() {
        return credentials;
    }

    public String getPassword() {
        return password;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Whether the scheme is basic
     */
    public boolean isBasic() {
        return BASIC.equalsIgnoreCase(scheme);
    }

    /**
     * Whether the credentials are given: a principal and a password for the basic scheme
     */
    public boolean isValid() {
        if (isBasic()) {
            return StringHelper.isNotBlank(principal) && password != null;
        }
        return StringHelper.isNotBlank(credentials);
    }

    public void setCredentials(final String credentials) {
        this.credentials = credentials;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setScheme(final String scheme) {
        this.scheme = scheme;
    }
}
