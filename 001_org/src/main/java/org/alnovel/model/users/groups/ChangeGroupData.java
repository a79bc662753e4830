package org.alnovel.model.users.groups;

/**
 * Data for a change group.
 */
public class ChangeGroupData extends BasicChangeGroupData {

    private static final long serialVersionUID = 1L;
}
