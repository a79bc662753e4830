package org.alnovel.license.api.model;

import java.util.List;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the parameters of the periodic ping that updates the licence data online.
 */
public class PingParameters extends AlnovelRequestParameters {

    private int users;
    private List<AlnovelUrlData> alnovelUrls;

    public int getUsers() {
        return users;
    }

    public void setUsers(final int users) {
        this.users = users;
    }

    public List<AlnovelUrlData> getAlnovelUrls() {
        return alnovelUrls;
    }

    public void setAlnovelUrls(final List<AlnovelUrlData> alnovelUrls) {
        this.alnovelUrls = alnovelUrls;
    }
}
