/*
 * Pairs a challenge string with the response given to it, as two String fields with plain
 * accessors. Neither value is checked or compared here.
 */
package org.alnovel.model.access;

import org.alnovel.model.Bean;

/**
 * The response a user gave to a captcha.
 */
public class CaptchaResponseDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are null until set.
     */
    private String challenge;
    private String response;

    public String getChallenge() {
        return challenge;
    }

    public String getResponse() {
        return response;
    }

    public void setChallenge(final String challenge) {
        this.challenge = challenge;
    }

    public void setResponse(final String response) {
        this.response = response;
    }

}
