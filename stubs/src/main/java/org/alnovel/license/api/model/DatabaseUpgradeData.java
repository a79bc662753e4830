package org.alnovel.license.api.model;

import java.util.Date;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): a database upgrade that failed, as reported to the licence server.
 */
public class DatabaseUpgradeData {

    private String alnovelVersion;
    private Date date;
    private int dbVersion;
    private String error;

    public String getAlnovelVersion() {
        return alnovelVersion;
    }

    public void setAlnovelVersion(final String alnovelVersion) {
        this.alnovelVersion = alnovelVersion;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(final int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getError() {
        return error;
    }

    public void setError(final String error) {
        this.error = error;
    }
}
