package org.alnovel.model.users.groups;

/**
 * Value object of a initial group.
 */
public class InitialGroupVO extends GroupVO {

    private static final long serialVersionUID = 1L;

    public InitialGroupVO() {
    }

    public InitialGroupVO(final Long id) {
        setId(id);
    }
}
