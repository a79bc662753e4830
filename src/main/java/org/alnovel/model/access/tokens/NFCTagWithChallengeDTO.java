/*
 * Adds one challenge string to the token type and value inherited from TokenActionDTO.
 * ExternalNFCTagAuthenticateDTO extends this class, so any change here reaches it too.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Property;

/**
 * Identifies an NFC tag and the challenge it has answered.
 */
public class NFCTagWithChallengeDTO extends TokenActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, NFCTagWithChallengeDTO> CHALLENGE = new Property<>(NFCTagWithChallengeDTO.class, "challenge", String.class);

    private String challenge;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(final String challenge) {
        this.challenge = challenge;
    }

}
