/*
 * Lists a user's identity provider links, each a UserIdentityProviderVO, together with two flags
 * telling whether new links may be made and whether existing ones may be managed.
 */
package org.alnovel.model.access.useridentityproviders;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * The identity providers of a user.
 */
public class UserIdentityProviderListData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The setter stores the caller's list and the getter returns that same reference, so later
     * changes to it show through; null until set.
     */
    private List<UserIdentityProviderVO> identityProviders;
    private BasicUserVO user;
    /**
     * Both flags default to false.
     */
    private boolean canLink;
    private boolean canManage;

    public List<UserIdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public boolean isCanLink() {
        return canLink;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanLink(final boolean canLink) {
        this.canLink = canLink;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setIdentityProviders(final List<UserIdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
