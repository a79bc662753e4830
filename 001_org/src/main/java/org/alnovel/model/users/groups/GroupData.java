package org.alnovel.model.users.groups;

/**
 * Data for a group.
 */
public class GroupData extends BasicGroupData {

    private static final long serialVersionUID = 1L;
}
