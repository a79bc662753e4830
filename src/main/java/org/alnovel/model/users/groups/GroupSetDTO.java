package org.alnovel.model.users.groups;

/**
 * Data transfer object of a group set.
 */
public class GroupSetDTO extends BasicGroupDTO {

    private static final long serialVersionUID = 1L;
}
