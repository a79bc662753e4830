/*
 * Holds the inputs for fetching operator data: a user and a group id.
 */
package org.alnovel.model.users.operators;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Parameters for getting the data of a operator.
 */
public class OperatorDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, OperatorDataParams> USER = new Property<>(OperatorDataParams.class, "user", UserVO.class);
    public static final Property<Long, OperatorDataParams> GROUP_ID = new Property<>(OperatorDataParams.class, "groupId", Long.class);

    /**
     * Null until set; no check ties it to the group id.
     */
    private UserVO user;
    /**
     * A boxed Long, so null is a valid value distinct from any id; it is stored and returned
     * unchanged.
     */
    private Long groupId;

    public Long getGroupId() {
        return groupId;
    }

    public UserVO getUser() {
        return user;
    }

    public void setGroupId(final Long groupId) {
        this.groupId = groupId;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
