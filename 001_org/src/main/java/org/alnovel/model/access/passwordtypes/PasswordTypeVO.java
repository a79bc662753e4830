package org.alnovel.model.access.passwordtypes;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for a password type.
 */
public class PasswordTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public PasswordTypeVO() {
    }

    public PasswordTypeVO(final Long id) {
        setId(id);
    }

}
