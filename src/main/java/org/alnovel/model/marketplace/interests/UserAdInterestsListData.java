/*
 * Carries one user and a list of ad interests, both set and read through plain accessors; the list
 * is kept as given, so it may be null or empty.
 */
package org.alnovel.model.marketplace.interests;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for listing user ad interests.
 */
public class UserAdInterestsListData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<AdInterestVO> adInterests;
    private UserVO user;

    public List<AdInterestVO> getAdInterests() {
        return adInterests;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAdInterests(final List<AdInterestVO> adInterests) {
        this.adInterests = adInterests;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
