/*
 * Holds, for one user and one token principal type, the tokens of that type with the permission
 * flags and per-user limit that go with them. Nothing is derived or checked: each getter returns
 * exactly what the matching setter stored, and unset fields stay null or false.
 */
package org.alnovel.model.access.tokens;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * The tokens of a type of a user.
 */
public class TokensListData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean canActivateNew;
    private boolean canCreateNew;
    /**
     * Boxed, so it is null when no maximum was set; callers must check for null before unboxing it
     * into an int.
     */
    private Integer maxPerUser;
    private List<TokenVO> tokens;
    private TokenPrincipalTypeVO type;
    private BasicUserVO user;

    public Integer getMaxPerUser() {
        return maxPerUser;
    }

    public List<TokenVO> getTokens() {
        return tokens;
    }

    public TokenPrincipalTypeVO getType() {
        return type;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public boolean isCanActivateNew() {
        return canActivateNew;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public void setCanActivateNew(final boolean canActivateNew) {
        this.canActivateNew = canActivateNew;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setMaxPerUser(final Integer maxPerUser) {
        this.maxPerUser = maxPerUser;
    }

    public void setTokens(final List<TokenVO> tokens) {
        this.tokens = tokens;
    }

    public void setType(final TokenPrincipalTypeVO type) {
        this.type = type;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
