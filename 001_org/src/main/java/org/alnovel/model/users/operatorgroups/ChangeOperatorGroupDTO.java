package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a change operator group.
 */
public class ChangeOperatorGroupDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
