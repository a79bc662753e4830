/*
 * Holds a custom field value that links to a user, adding the UserVO to the inherited id, internal
 * name and name, with USER describing that property.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for linked user.
 */
public class LinkedUserVO extends LinkedEntityVO<UserVO> {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, LinkedUserVO> USER = new Property<>(LinkedUserVO.class, "user", UserVO.class);

    private UserVO user;

    public UserVO getUser() {
        return user;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
