/*
 * Parameters for fetching a phone's data: the phone nature, whether to suggest a phone name, and
 * three locators: an operator owner, a group and a user. The class stores these as given and
 * enforces no combination. Any locator may be null, and suggestPhoneName is false unless set.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for getting the data of a phone.
 */
public class PhoneDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<PhoneNature, PhoneDataParams> NATURE = new Property<>(PhoneDataParams.class, "nature", PhoneNature.class);
    public static final Property<Boolean, PhoneDataParams> SUGGEST_PHONE_NAME = new Property<>(PhoneDataParams.class, "suggestPhoneName", Boolean.class);
    public static final Property<UserLocatorVO, PhoneDataParams> OPERATOR_OWNER = new Property<>(PhoneDataParams.class, "operatorOwner", UserLocatorVO.class);
    public static final Property<GroupVO, PhoneDataParams> GROUP = new Property<>(PhoneDataParams.class, "group", GroupVO.class);
    public static final Property<UserLocatorVO, PhoneDataParams> USER = new Property<>(PhoneDataParams.class, "user", UserLocatorVO.class);

    /**
     * Null until set; PhoneNature declares LANDLINE and MOBILE.
     */
    private PhoneNature nature;
    private boolean suggestPhoneName;
    /**
     * operatorOwner and user share the type UserLocatorVO, so swapping their setters would still
     * compile.
     */
    private UserLocatorVO operatorOwner;
    /**
     * The group is a GroupVO, not a locator.
     */
    private GroupVO group;
    private UserLocatorVO user;

    public GroupVO getGroup() {
        return group;
    }

    public PhoneNature getNature() {
        return nature;
    }

    public UserLocatorVO getOperatorOwner() {
        return operatorOwner;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public boolean isSuggestPhoneName() {
        return suggestPhoneName;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setNature(final PhoneNature nature) {
        this.nature = nature;
    }

    public void setOperatorOwner(final UserLocatorVO operatorOwner) {
        this.operatorOwner = operatorOwner;
    }

    public void setSuggestPhoneName(final boolean suggestPhoneName) {
        this.suggestPhoneName = suggestPhoneName;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
