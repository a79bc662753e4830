/*
 * Names the password a per-user action applies to, by its type and its user.
 * ResetAndSendPasswordDTO extends it with a set of send mediums.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Parameters for an action over a password of a user.
 */
public class PasswordActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private PasswordTypeVO type;
    private UserVO user;

    public PasswordTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public void setType(final PasswordTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
