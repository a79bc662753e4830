package org.alnovel.license.api.model;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the number of users that access this installation through one URL.
 */
public class AlnovelUrlData {

    private String url;
    private int users;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public int getUsers() {
        return users;
    }

    public void setUsers(final int users) {
        this.users = users;
    }
}
