/*
 * Holds the inputs for loading ad edit data: the ad type, the user locator and an optional
 * basedOnId.
 */
package org.alnovel.model.marketplace.advertisements;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters used to get the data for editing ad.
 */
public class AdDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it may stay null when no id is given; type and user also start null.
     */
    private Long basedOnId;
    private AdType type;
    private UserLocatorVO user;

    public Long getBasedOnId() {
        return basedOnId;
    }

    public AdType getType() {
        return type;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setBasedOnId(final Long basedOnId) {
        this.basedOnId = basedOnId;
    }

    public void setType(final AdType type) {
        this.type = type;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
