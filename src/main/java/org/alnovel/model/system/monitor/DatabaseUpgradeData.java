/*
 * Records one database upgrade: the application version it came with, a database version number,
 * its date and an error text.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;
import org.alnovel.utils.DateTime;

/**
 * Data of database upgrade.
 */
public class DatabaseUpgradeData extends Bean {

    private static final long serialVersionUID = 1L;

    private String applicationVersion;
    /**
     * A primitive int, so an unset version reads 0 rather than null.
     */
    private int databaseVersion;
    private DateTime date;
    /**
     * Stays null until set; nothing here links it to the other fields.
     */
    private String error;

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public DateTime getDate() {
        return date;
    }

    public String getError() {
        return error;
    }

    public void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setDatabaseVersion(final int databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setError(final String error) {
        this.error = error;
    }
}
