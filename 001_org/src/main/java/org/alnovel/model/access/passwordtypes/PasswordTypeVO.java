package org.alnovel.model.access.passwordtypes;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for a password type.
 */
public class PasswordTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    private PasswordMode passwordMode;

    public PasswordTypeVO() {
    }

    public PasswordTypeVO(final Long id) {
        setId(id);
    }

    public PasswordMode getPasswordMode() {
        return passwordMode;
    }

    public void setPasswordMode(final PasswordMode passwordMode) {
        this.passwordMode = passwordMode;
    }

}
