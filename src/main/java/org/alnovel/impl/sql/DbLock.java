/*
 * Plain mutable record of one database lock, the type that DbLockHandler reads and passes to its
 * lock, wait and already-locked methods. It holds an id and a version, the version string and
 * host, an update time, a seconds count and a locked flag, with no logic of its own.
 */
package org.alnovel.impl.sql;

import java.util.Date;

public class DbLock {

    /**
     * The wrapper fields stay null until set, whereas isLocked defaults to false.
     */
    private Integer id;
    private Integer version;
    private String alnovelVersion;
    private String host;
    private Date updatedAt;
    private Integer seconds;
    private boolean isLocked;

    public String getAlnovelVersion() {
        return alnovelVersion;
    }

    public String getHost() {
        return host;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Integer getVersion() {
        return version;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setAlnovelVersion(final String alnovelVersion) {
        this.alnovelVersion = alnovelVersion;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setIsLocked(final boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setSeconds(final Integer seconds) {
        this.seconds = seconds;
    }

    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
