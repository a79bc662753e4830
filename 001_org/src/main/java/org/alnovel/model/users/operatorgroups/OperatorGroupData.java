package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.EntityData;

/**
 * Data for a operator group.
 */
public class OperatorGroupData extends EntityData<OperatorGroupDTO> {

    private static final long serialVersionUID = 1L;
}
