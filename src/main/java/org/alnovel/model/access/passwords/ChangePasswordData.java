/*
 * Pairs a ChangePasswordDTO with a flag that tells whether the old password must be supplied.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;

/**
 * Data for changing a password.
 */
public class ChangePasswordData extends Bean {

    private static final long serialVersionUID = 1L;

    private ChangePasswordDTO changePassword;
    /**
     * Primitive, so it stays false unless explicitly set.
     */
    private boolean requireOldPassword;

    public ChangePasswordDTO getChangePassword() {
        return changePassword;
    }

    public boolean isRequireOldPassword() {
        return requireOldPassword;
    }

    public void setChangePassword(final ChangePasswordDTO changePassword) {
        this.changePassword = changePassword;
    }

    public void setRequireOldPassword(final boolean requireOldPassword) {
        this.requireOldPassword = requireOldPassword;
    }

}
