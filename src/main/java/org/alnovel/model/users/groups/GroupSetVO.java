package org.alnovel.model.users.groups;

/**
 * Value object of a group set.
 */
public class GroupSetVO extends BasicGroupVO {

    private static final long serialVersionUID = 1L;

    public GroupSetVO() {
    }

    public GroupSetVO(final Long id) {
        setId(id);
    }
}
