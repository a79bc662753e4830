package org.alnovel.model.users.groups;

/**
 * Data transfer object of a group.
 */
public class GroupDTO extends BasicGroupDTO {

    private static final long serialVersionUID = 1L;
}
