/*
 * Identifies an operator through the id inherited from BasicUserVO and links it to a user value
 * object.
 */
package org.alnovel.model.users.operators;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object of a operator.
 */
public class OperatorVO extends BasicUserVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, OperatorVO> USER = new Property<>(OperatorVO.class, "user", UserVO.class);

    private UserVO user;

    public OperatorVO() {
    }

    /**
     * Sets only the inherited id, through setId, and leaves user null.
     */
    public OperatorVO(final Long id) {
        setId(id);
    }

    public UserVO getUser() {
        return user;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
