package org.alnovel.model.access.useridentityproviders;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * The identity providers of a user.
 */
public class UserIdentityProviderListData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<UserIdentityProviderVO> identityProviders;
    private BasicUserVO user;

    public List<UserIdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setIdentityProviders(final List<UserIdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
