/*
 * Carries the two users for whom a general reference's data is requested, each given as a
 * UserLocatorVO: the one the reference comes from and the one it goes to.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for getting the data of a general reference.
 */
public class GeneralReferenceDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, GeneralReferenceDataParams> FROM_USER = new Property<>(GeneralReferenceDataParams.class, "fromUser", UserLocatorVO.class);
    public static final Property<UserLocatorVO, GeneralReferenceDataParams> TO_USER = new Property<>(GeneralReferenceDataParams.class, "toUser", UserLocatorVO.class);

    /**
     * Both fields start null and are set separately; the class does not check that both are
     * present or that they differ.
     */
    private UserLocatorVO fromUser;
    private UserLocatorVO toUser;

    public UserLocatorVO getFromUser() {
        return fromUser;
    }

    public UserLocatorVO getToUser() {
        return toUser;
    }

    public void setFromUser(final UserLocatorVO fromUser) {
        this.fromUser = fromUser;
    }

    public void setToUser(final UserLocatorVO toUser) {
        this.toUser = toUser;
    }
}
