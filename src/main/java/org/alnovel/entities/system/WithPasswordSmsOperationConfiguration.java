/*
 * Abstract built-in SMS operation configuration with a flag, stored in use_password, for whether
 * the operation asks for a password.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Configuration of an SMS operation which requires a password
 */
@Entity
public abstract class WithPasswordSmsOperationConfiguration extends BuiltinSmsOperationConfiguration {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive field, so a new instance starts with false.
     */
    @Basic
    @Column(name = "use_password")
    private boolean usePassword;

    public boolean isUsePassword() {
        return usePassword;
    }

    public void setUsePassword(final boolean usePassword) {
        this.usePassword = usePassword;
    }

}
