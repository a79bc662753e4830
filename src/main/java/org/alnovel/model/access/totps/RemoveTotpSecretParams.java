/*
 * Adds to what ActionWithConfirmationPassword supplies a locator naming the user whose TOTP secret
 * is to be removed, stored and returned unchanged.
 */
package org.alnovel.model.access.totps;

import org.alnovel.model.ActionWithConfirmationPassword;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for removing the TOTP secret of a user.
 */
public class RemoveTotpSecretParams extends ActionWithConfirmationPassword {

    private static final long serialVersionUID = 1L;

    private UserLocatorVO user;

    public UserLocatorVO getUser() {
        return user;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
