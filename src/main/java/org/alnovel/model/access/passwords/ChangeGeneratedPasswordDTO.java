/*
 * Adds to the confirmation-password action parameters the password type whose generated value is
 * to be renewed; the type is the only field it adds.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.ActionWithConfirmationPassword;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Parameters for generating a new value for a generated password.
 */
public class ChangeGeneratedPasswordDTO extends ActionWithConfirmationPassword {

    private static final long serialVersionUID = 1L;

    private PasswordTypeVO type;

    public PasswordTypeVO getType() {
        return type;
    }

    public void setType(final PasswordTypeVO type) {
        this.type = type;
    }

}
