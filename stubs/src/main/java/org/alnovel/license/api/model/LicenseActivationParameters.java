package org.alnovel.license.api.model;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the parameters to activate a new licence on the licence server.
 */
public class LicenseActivationParameters {

    private String username;
    private String password;
    private String alnovelInstanceName;

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getAlnovelInstanceName() {
        return alnovelInstanceName;
    }

    public void setAlnovelInstanceName(final String alnovelInstanceName) {
        this.alnovelInstanceName = alnovelInstanceName;
    }
}
