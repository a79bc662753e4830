/*
 * Carries the inputs for getting a user address's data: which user, optionally which group, and
 * whether to suggest an address name.
 */
package org.alnovel.model.users.addresses;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for getting the data of a user address.
 */
public class UserAddressDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The three name strings match the fields below, with SUGGEST_ADDRESS_NAME typed Boolean over
     * a primitive field.
     */
    public static final Property<UserLocatorVO, UserAddressDataParams> USER = new Property<>(UserAddressDataParams.class, "user", UserLocatorVO.class);
    public static final Property<Boolean, UserAddressDataParams> SUGGEST_ADDRESS_NAME = new Property<>(UserAddressDataParams.class, "suggestAddressName", Boolean.class);
    public static final Property<GroupVO, UserAddressDataParams> GROUP = new Property<>(UserAddressDataParams.class, "group", GroupVO.class);

    private UserLocatorVO user;
    /**
     * Primitive, so it reads false unless a caller sets it.
     */
    private boolean suggestAddressName;
    /**
     * Null when no group is given; this class does not require either the user or the group to be
     * set.
     */
    private GroupVO group;

    public GroupVO getGroup() {
        return group;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public boolean isSuggestAddressName() {
        return suggestAddressName;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setSuggestAddressName(final boolean suggestAddressName) {
        this.suggestAddressName = suggestAddressName;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
