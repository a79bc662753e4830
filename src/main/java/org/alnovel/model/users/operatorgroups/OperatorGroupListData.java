/*
 * Lists the operator groups tied to one user, with a flag saying whether those groups may be
 * managed. The user, the groups list and the flag are each set and read through plain accessors,
 * with no link kept between this user and the groups' own user fields.
 */
package org.alnovel.model.users.operatorgroups;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for listing operator group.
 */
public class OperatorGroupListData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, OperatorGroupListData> USER = new Property<>(OperatorGroupListData.class, "user", UserVO.class);
    public static final ListProperty<OperatorGroupVO, OperatorGroupListData> GROUPS = new ListProperty<>(OperatorGroupListData.class, "groups", OperatorGroupVO.class);
    public static final Property<Boolean, OperatorGroupListData> CAN_MANAGE = new Property<>(OperatorGroupListData.class, "canManage", Boolean.class);

    private UserVO user;
    /**
     * Null until set; the setter keeps the caller's list as is.
     */
    private List<OperatorGroupVO> groups;
    /**
     * Primitive, so false on a new instance.
     */
    private boolean canManage;

    public List<OperatorGroupVO> getGroups() {
        return groups;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setGroups(final List<OperatorGroupVO> groups) {
        this.groups = groups;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
