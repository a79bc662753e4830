package org.alnovel.model.users.groups;

/**
 * Data for a group set.
 */
public class GroupSetData extends BasicGroupData {

    private static final long serialVersionUID = 1L;
}
