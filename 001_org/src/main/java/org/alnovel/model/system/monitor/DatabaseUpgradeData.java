package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Data of database upgrade.
 */
public class DatabaseUpgradeData extends Bean {

    private static final long serialVersionUID = 1L;

}
