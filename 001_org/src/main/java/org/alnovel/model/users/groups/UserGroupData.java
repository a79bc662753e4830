package org.alnovel.model.users.groups;

/**
 * Data for a user group.
 */
public class UserGroupData extends GroupData {

    private static final long serialVersionUID = 1L;
}
