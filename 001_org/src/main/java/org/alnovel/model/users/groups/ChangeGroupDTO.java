package org.alnovel.model.users.groups;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a change group.
 */
public class ChangeGroupDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
