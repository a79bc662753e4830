/*
 * Holds what the user submits to grant consent: a locator plus the user and password strings, all
 * null until set.
 */
package org.alnovel.server.model.access.oidc;

import org.alnovel.model.Bean;

/**
 * Parameters for consenting an OpenID Connect authorization, with the user credentials.
 */
public class ConsentParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The locator is kept apart from user and password; this bean neither combines nor checks
     * them.
     */
    private String locator;
    private String password;
    private String user;

    public String getLocator() {
        return locator;
    }

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    public void setLocator(final String locator) {
        this.locator = locator;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setUser(final String user) {
        this.user = user;
    }

}
