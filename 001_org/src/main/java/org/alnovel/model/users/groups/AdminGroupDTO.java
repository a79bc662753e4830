package org.alnovel.model.users.groups;

/**
 * Data transfer object of a admin group.
 */
public class AdminGroupDTO extends GroupDTO {

    private static final long serialVersionUID = 1L;
}
