package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.Bean;

/**
 * Data for listing operator group.
 */
public class OperatorGroupListData extends Bean {

    private static final long serialVersionUID = 1L;
}
