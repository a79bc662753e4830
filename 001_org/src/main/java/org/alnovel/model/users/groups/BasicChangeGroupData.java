package org.alnovel.model.users.groups;

import org.alnovel.model.Bean;

/**
 * Data for a basic change group.
 */
public class BasicChangeGroupData extends Bean {

    private static final long serialVersionUID = 1L;
}
