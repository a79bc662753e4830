/*
 * JPA entity, marked cacheable and mapped to the application table, that stores the installed
 * application version, last commit id and database version, the archiving date and completion
 * flag, the date of the alert on nearly reaching the user limit, and three license byte arrays. It
 * holds only fields and accessors; the nullable Boolean flag is read back through a getter that
 * turns null into false.
 */
package org.alnovel.entities;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An entity that holds values associated with some configured application.
 */
@Entity
@Cacheable(true)
@Table(name = "application")
public class Application extends SimpleEntity {

    /**
     * Represents the last version installed
     */
    @Basic
    @Column(name = "app_version", nullable = false)
    private String applicationVersion;

    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * The column is declared not null, so the row can't be stored while this value is null.
     */
    public void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * The last commit id
     */
    @Basic
    @Column(name = "last_commit_id", nullable = false)
    private String lastCommitId;

    /**
     * Date of last database archiving
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "archiving_date")
    private Date archivingDate;

    /**
     * The date and time when alert for almost reached max users was sent
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "max_users_almost_reached_alert_date")
    private Date maxUsersAlmostReachedAlertDate;

    /**
     * Whether the archiving has finished
     */
    @Basic
    @Column(name = "archiving_finished")
    private Boolean archivingFinished;

    /**
     * The current license key
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "license_key")
    private byte[] licenseKey;

    /**
     * Returns the stored array itself, not a copy, so changing its bytes changes the entity's
     * state; the field is marked lazy, so the first read may load it.
     */
    public byte[] getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(final byte[] licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     * License data kept apart from the key and the local copy; marked lazy like the other two
     * arrays, so a provider that honors the hint loads it only on first access.
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "license_data")
    private byte[] licenseData;

    /**
     * The locally stored license data
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "local_license_data")
    private byte[] localLicenseData;

    /**
     * The current database version
     */
    @Basic
    @Column(name = "db_version", nullable = false)
    private int databaseVersion;

    public String getLastCommitId() {
        return lastCommitId;
    }

    public void setLastCommitId(final String lastCommitId) {
        this.lastCommitId = lastCommitId;
    }

    public Date getMaxUsersAlmostReachedAlertDate() {
        return maxUsersAlmostReachedAlertDate;
    }

    public void setMaxUsersAlmostReachedAlertDate(final Date maxUsersAlmostReachedAlertDate) {
        this.maxUsersAlmostReachedAlertDate = maxUsersAlmostReachedAlertDate;
    }

    public byte[] getLicenseData() {
        return licenseData;
    }

    public void setLicenseData(final byte[] licenseData) {
        this.licenseData = licenseData;
    }

    /**
     * Primitive int on a non-null column, so a new entity holds 0 until this is set.
     */
    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion(final int databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public byte[] getLocalLicenseData() {
        return localLicenseData;
    }

    public void setLocalLicenseData(final byte[] localLicenseData) {
        this.localLicenseData = localLicenseData;
    }

    public Date getArchivingDate() {
        return archivingDate;
    }

    public void setArchivingDate(final Date archivingDate) {
        this.archivingDate = archivingDate;
    }

    /**
     * A null column value reads as false instead of throwing on unboxing.
     */
    public boolean isArchivingFinished() {
        return Boolean.TRUE.equals(archivingFinished);
    }

    /**
     * The primitive argument is boxed, so this setter never writes the column back as null.
     */
    public void setArchivingFinished(final boolean archivingFinished) {
        this.archivingFinished = archivingFinished;
    }

}
