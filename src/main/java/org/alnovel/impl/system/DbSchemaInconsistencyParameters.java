package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.List;

import org.alnovel.license.api.model.DatabaseUpgradeData;
import org.stro.dbdiff.model.DatabaseDiffResult;

/**
 * Parameters of a database schema inconsistency report: the differences found between the actual
 * and the expected schema, the database version, and the database upgrades that failed.
 */
public class DbSchemaInconsistencyParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DatabaseDiffResult diff;
    private final String postgresqlVersion;
    private final List<DatabaseUpgradeData> failedDatabaseUpgrades;

    public DbSchemaInconsistencyParameters(final DatabaseDiffResult diff, final String postgresqlVersion, final List<DatabaseUpgradeData> failedDatabaseUpgrades) {
        this.diff = diff;
        this.postgresqlVersion = postgresqlVersion;
        this.failedDatabaseUpgrades = failedDatabaseUpgrades;
    }

    public DatabaseDiffResult getDiff() {
        return diff;
    }

    public List<DatabaseUpgradeData> getFailedDatabaseUpgrades() {
        return failedDatabaseUpgrades;
    }

    public String getPostgresqlVersion() {
        return postgresqlVersion;
    }
}
