package org.alnovel.license.api.model;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the parameters common to every request sent to the licence server, identifying
 * this installation.
 */
public class AlnovelRequestParameters {

    private String key;
    private String alnovelVersion;
    private String alnovelInstanceName;
    private byte[] challenge;

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getAlnovelVersion() {
        return alnovelVersion;
    }

    public void setAlnovelVersion(final String alnovelVersion) {
        this.alnovelVersion = alnovelVersion;
    }

    public String getAlnovelInstanceName() {
        return alnovelInstanceName;
    }

    public void setAlnovelInstanceName(final String alnovelInstanceName) {
        this.alnovelInstanceName = alnovelInstanceName;
    }

    public byte[] getChallenge() {
        return challenge;
    }

    public void setChallenge(final byte[] challenge) {
        this.challenge = challenge;
    }
}
