/*
 * Extends the PIN value object with a CredentialInputDTO for entering its value. The id
 * constructor goes through PinVO, which stores the id with setId rather than a super call.
 */
package org.alnovel.model.access.pins;

import org.alnovel.model.access.passwords.CredentialInputDTO;

/**
 * Value object for a PIN, with the input of its value.
 */
public class PinDetailedVO extends PinVO {

    private static final long serialVersionUID = 1L;

    private CredentialInputDTO passwordInput;

    public PinDetailedVO() {
    }

    public PinDetailedVO(final Long id) {
        super(id);
    }

    public CredentialInputDTO getPasswordInput() {
        return passwordInput;
    }

    public void setPasswordInput(final CredentialInputDTO passwordInput) {
        this.passwordInput = passwordInput;
    }

}
