/*
 * Names what the data for a new token is asked for: a principal type and a user locator. The type
 * is declared as the general PrincipalTypeVO, so its getter exposes a nature but no token type
 * unless the result is cast.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for getting the data for a new token.
 */
public class TokenDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private PrincipalTypeVO type;
    private UserLocatorVO user;

    public PrincipalTypeVO getType() {
        return type;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
