package org.alnovel.model.access.passwords;

import java.util.Set;

import org.alnovel.model.utils.SendMedium;

/**
 * Parameters for resetting a password and sending the new value to the user.
 */
public class ResetAndSendPasswordDTO extends PasswordActionDTO {

    private static final long serialVersionUID = 1L;

    private Set<SendMedium> sendMediums;

    public Set<SendMedium> getSendMediums() {
        return sendMediums;
    }

    public void setSendMediums(final Set<SendMedium> sendMediums) {
        this.sendMediums = sendMediums;
    }

}
