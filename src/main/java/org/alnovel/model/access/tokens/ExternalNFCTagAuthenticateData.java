/*
 * Carries two strings for an external NFC tag authentication, a challenge and a session key. Both
 * are plain strings with no format enforced here, and both stay null until set.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Bean;

/**
 * The data for the external authentication of an NFC tag.
 */
public class ExternalNFCTagAuthenticateData extends Bean {

    private static final long serialVersionUID = 1L;

    private String alnovelChallenge;
    private String sessionKey;

    public String getAlnovelChallenge() {
        return alnovelChallenge;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setAlnovelChallenge(final String alnovelChallenge) {
        this.alnovelChallenge = alnovelChallenge;
    }

    public void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
    }

}
