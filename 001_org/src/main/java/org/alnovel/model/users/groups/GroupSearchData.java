package org.alnovel.model.users.groups;

import org.alnovel.model.Bean;

/**
 * Data for searching group.
 */
public class GroupSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
