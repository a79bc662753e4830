package org.alnovel.model.users.groups;

/**
 * Value object of a admin group.
 */
public class AdminGroupVO extends GroupVO {

    private static final long serialVersionUID = 1L;

    public AdminGroupVO() {
    }

    public AdminGroupVO(final Long id) {
        setId(id);
    }
}
