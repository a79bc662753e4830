package org.alnovel.model.users.groups;

/**
 * Value object of a group.
 */
public class GroupVO extends BasicGroupVO {

    private static final long serialVersionUID = 1L;

    public GroupVO() {
    }

    public GroupVO(final Long id) {
        setId(id);
    }
}
