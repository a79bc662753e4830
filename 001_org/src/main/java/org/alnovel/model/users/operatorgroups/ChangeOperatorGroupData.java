package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.users.groups.BasicChangeGroupData;

/**
 * Data for a change operator group.
 */
public class ChangeOperatorGroupData extends BasicChangeGroupData {

    private static final long serialVersionUID = 1L;
}
