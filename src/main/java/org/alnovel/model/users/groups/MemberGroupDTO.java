package org.alnovel.model.users.groups;

/**
 * Data transfer object of a member group.
 */
public class MemberGroupDTO extends UserGroupDTO {

    private static final long serialVersionUID = 1L;
}
