/*
 * Runs after a Password is inserted or updated and asks the password service to update that
 * password's user.
 */
package org.alnovel.entities.access;

import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.model.access.passwords.PasswordStatus;

public class UpdatePasswordStatusListener {
    @PostPersist
    @PostUpdate
    public void update(final Password password) {
        // Passwords already marked OLD trigger no user update.
        if (password.getStatus() != PasswordStatus.OLD) {
            final PasswordServiceLocal passwordService = InvocationContext.bean(PasswordServiceLocal.class);
            passwordService.updateUser(password.getUser());
        }
    }

}
