/*
 * Persists a bulk action that resets passwords, sharing the BulkAction table hierarchy and
 * recognised by the RESET_PASSWORD discriminator. Its nullable password type link picks which
 * password type the action resets.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.model.users.bulkactions.BulkActionNature;

@Entity
@DiscriminatorValue("RESET_PASSWORD")
public class ResetPasswordBulkAction extends BulkAction {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "password_type_id")
    private PasswordType passwordType;

    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.RESET_PASSWORD;
    }

    public PasswordType getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(final PasswordType passwordType) {
        this.passwordType = passwordType;
    }

}
