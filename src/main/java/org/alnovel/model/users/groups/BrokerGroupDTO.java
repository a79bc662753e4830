package org.alnovel.model.users.groups;

/**
 * Data transfer object of a broker group.
 */
public class BrokerGroupDTO extends UserGroupDTO {

    private static final long serialVersionUID = 1L;
}
