/*
 * Adds, on top of AdSearchData, the user whose ads are searched plus three values stored with it:
 * whether a new ad can be created, a maximum ad count, and whether authorization is required. All
 * are plain fields with accessors, and nothing here computes them.
 */
package org.alnovel.model.marketplace.advertisements;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching user ads.
 */
public class UserAdsSearchData extends AdSearchData {

    private static final long serialVersionUID = 1L;

    private boolean canCreateNew;
    /**
     * An int, so it defaults to 0 when never set.
     */
    private int maxAds;
    private boolean requiresAuthorization;
    private UserVO user;

    public int getMaxAds() {
        return maxAds;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isRequiresAuthorization() {
        return requiresAuthorization;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setMaxAds(final int maxAds) {
        this.maxAds = maxAds;
    }

    public void setRequiresAuthorization(final boolean requiresAuthorization) {
        this.requiresAuthorization = requiresAuthorization;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
