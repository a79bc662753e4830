package org.alnovel.model.access.passwords;

import org.alnovel.model.EntityVO;

/**
 * Value object for a log of an action over a password.
 */
public class PasswordLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public PasswordLogVO() {
    }

    public PasswordLogVO(final Long id) {
        super(id);
    }

}
