/*
 * Refers to an operator group as a lightweight value, adding to its base the user the group is
 * tied to.
 */
package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.NamedEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object of a operator group.
 */
public class OperatorGroupVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, OperatorGroupVO> USER = new Property<>(OperatorGroupVO.class, "user", UserVO.class);

    private UserVO user;

    public OperatorGroupVO() {
    }

    /**
     * Builds an instance holding only the id; the user stays null.
     */
    public OperatorGroupVO(final Long id) {
        setId(id);
    }

    public UserVO getUser() {
        return user;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
