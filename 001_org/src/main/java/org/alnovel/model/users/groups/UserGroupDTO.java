package org.alnovel.model.users.groups;

/**
 * Data transfer object of a user group.
 */
public class UserGroupDTO extends GroupDTO {

    private static final long serialVersionUID = 1L;
}
