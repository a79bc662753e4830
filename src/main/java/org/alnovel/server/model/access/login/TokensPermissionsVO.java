/*
 * Holds three lists: my and user hold TokenPermissionsVO entries, and personalizeNfcTokensAsMember
 * holds TokenPrincipalTypeVO items.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;

/**
 * The permissions over tokens of the logged user.
 */
public class TokensPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * my and user share an element type but are separate lists, and both start null rather than
     * empty.
     */
    private List<TokenPermissionsVO> my;
    private List<TokenPermissionsVO> user;
    /**
     * Unlike the other two, this list holds token principal types rather than permission entries;
     * it starts null, and the setter keeps the given list by reference without copying.
     */
    private List<TokenPrincipalTypeVO> personalizeNfcTokensAsMember;

    public List<TokenPermissionsVO> getMy() {
        return my;
    }

    public List<TokenPrincipalTypeVO> getPersonalizeNfcTokensAsMember() {
        return personalizeNfcTokensAsMember;
    }

    public List<TokenPermissionsVO> getUser() {
        return user;
    }

    public void setMy(final List<TokenPermissionsVO> my) {
        this.my = my;
    }

    public void setPersonalizeNfcTokensAsMember(final List<TokenPrincipalTypeVO> personalizeNfcTokensAsMember) {
        this.personalizeNfcTokensAsMember = personalizeNfcTokensAsMember;
    }

    public void setUser(final List<TokenPermissionsVO> user) {
        this.user = user;
    }

}
