package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * The permissions of the logged user over a password type.
 */
public class PasswordPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private PasswordTypeVO type;

    public PasswordTypeVO getType() {
        return type;
    }

    public void setType(final PasswordTypeVO type) {
        this.type = type;
    }

}
