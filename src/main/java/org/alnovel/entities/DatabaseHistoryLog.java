/*
 * JPA entity for the db_history_logs table that records one schema upgrade step: the target
 * application and database versions, when it happened, an optional error text stored as a large
 * object, and whether a log was generated. The unique constraint allows one row per pair of
 * application and database version, so saving a second entry for the same pair fails.
 */
package org.alnovel.entities;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

/**
 * Holds information regarding database schema upgrades
 *
 */
@Entity
@Table(name = "db_history_logs", uniqueConstraints = {@UniqueConstraint(columnNames = {"app_version", "db_version"})})
@Cacheable(true)
public class DatabaseHistoryLog extends SimpleEntity {
    /**
     * The actual date of occurrence
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date", nullable = false)
    private Date date;

    /**
     * The application version being upgraded to
     */
    @Basic
    @Column(name = "app_version", nullable = false)
    private String applicationVersion;

    /**
     * An error that has occurred
     */
    @Basic
    @Lob
    @Column(name = "error")
    private String error;

    /**
     * The database version being upgraded to
     */
    @Basic
    @Column(name = "db_version", nullable = false)
    private int databaseVersion;

    /**
     * True if a log was generated
     */
    @Basic
    @Column(name = "log_generated")
    private Boolean logGenerated;

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    // Primitive int, so an unset version reads and is stored as 0 rather than null.
    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion(final int databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public String getError() {
        return error;
    }

    // Null means no error; the Lob mapping lets the text exceed an ordinary string column.
    public void setError(final String error) {
        this.error = error;
    }

    // A null flag, as a new row has until it is set, reads as false.
    public boolean isLogGenerated() {
        return Boolean.TRUE.equals(logGenerated);
    }

    public void setLogGenerated(final boolean logGenerated) {
        this.logGenerated = logGenerated;
    }

}
