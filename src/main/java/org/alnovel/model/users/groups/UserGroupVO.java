/*
 * Holds a user group value that extends the shared group value with a link to the group set it
 * belongs to.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.Property;

/**
 * Value object of a user group.
 */
public class UserGroupVO extends GroupVO {

    private static final long serialVersionUID = 1L;

    public static final Property<GroupSetVO, UserGroupVO> GROUP_SET = new Property<>(UserGroupVO.class, "groupSet", GroupSetVO.class);

    private GroupSetVO groupSet;

    public UserGroupVO() {
    }

    /**
     * Builds an instance carrying only the id, with the group set left null.
     */
    public UserGroupVO(final Long id) {
        setId(id);
    }

    public GroupSetVO getGroupSet() {
        return groupSet;
    }

    public void setGroupSet(final GroupSetVO groupSet) {
        this.groupSet = groupSet;
    }
}
