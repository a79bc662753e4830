package org.alnovel.model.users.groups;

/**
 * Data for a admin group.
 */
public class AdminGroupData extends GroupData {

    private static final long serialVersionUID = 1L;
}
