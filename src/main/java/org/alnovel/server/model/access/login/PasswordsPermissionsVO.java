/*
 * Combines one manage flag with a list of PasswordPermissionsVO entries, each covering a password
 * type.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The permissions over passwords of the logged user.
 */
public class PasswordsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * manage starts false and passwords starts null; the list is stored and returned by reference,
     * with no copy made.
     */
    private boolean manage;
    private List<PasswordPermissionsVO> passwords;

    public List<PasswordPermissionsVO> getPasswords() {
        return passwords;
    }

    public boolean isManage() {
        return manage;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setPasswords(final List<PasswordPermissionsVO> passwords) {
        this.passwords = passwords;
    }

}
