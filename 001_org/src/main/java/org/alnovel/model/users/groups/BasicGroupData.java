package org.alnovel.model.users.groups;

import org.alnovel.model.EntityData;

/**
 * Data for a basic group.
 */
public class BasicGroupData extends EntityData<BasicGroupDTO> {

    private static final long serialVersionUID = 1L;
}
