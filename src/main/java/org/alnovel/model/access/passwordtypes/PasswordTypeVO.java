/*
 * A value object for a password type that adds only its password mode to ConfigurationEntityVO.
 * The property constructor passes the descriptor and value to the superclass. Its shared type
 * parameter T makes the compiler reject a value whose type differs from the descriptor's, and the
 * wildcard owner accepts descriptors of any class.
 */
package org.alnovel.model.access.passwordtypes;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;

/**
 * Value object for a password type.
 */
public class PasswordTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    private PasswordMode passwordMode;

    public PasswordTypeVO() {
    }

    public PasswordTypeVO(final Long id) {
        super(id);
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> PasswordTypeVO(final Property<T, ?> property, final T value) {
        super(property, value);
    }

    public PasswordMode getPasswordMode() {
        return passwordMode;
    }

    public void setPasswordMode(final PasswordMode passwordMode) {
        this.passwordMode = passwordMode;
    }

}
