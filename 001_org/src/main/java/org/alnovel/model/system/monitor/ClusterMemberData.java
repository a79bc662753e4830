package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Data of cluster member.
 */
public class ClusterMemberData extends Bean {

    private static final long serialVersionUID = 1L;

}
