package org.alnovel.model.users.references;

import org.alnovel.model.Bean;

/**
 * Value object of a reference statistics.
 */
public class ReferenceStatisticsVO extends Bean {

    private static final long serialVersionUID = 1L;
}
