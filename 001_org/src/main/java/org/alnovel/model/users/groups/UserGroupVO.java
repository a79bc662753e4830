package org.alnovel.model.users.groups;

/**
 * Value object of a user group.
 */
public class UserGroupVO extends GroupVO {

    private static final long serialVersionUID = 1L;

    public UserGroupVO() {
    }

    public UserGroupVO(final Long id) {
        setId(id);
    }
}
