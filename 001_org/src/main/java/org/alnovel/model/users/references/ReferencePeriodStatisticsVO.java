package org.alnovel.model.users.references;

import org.alnovel.model.Bean;

/**
 * Value object of a reference period statistics.
 */
public class ReferencePeriodStatisticsVO extends Bean {

    private static final long serialVersionUID = 1L;
}
