/*
 * Common persistent state of alerts in the alerts table, where the subclass column tells which
 * concrete alert a row is. Each row carries a timestamp, a removed flag and up to five free-text
 * arguments. Nature and type have no column here; they come only from the subclass overrides of
 * getNature and getType.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.model.messaging.alerts.AlertNature;
import org.alnovel.model.messaging.alerts.AlertType;

/**
 * Base of the alerts, raised for the system or for a user
 */
@Entity
@Table(name = "alerts")
@DiscriminatorColumn(name = "subclass")
public abstract class Alert extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    /**
     * arg0 to arg4 are independent large-object text columns; any of them may be null, and this
     * class never reads them itself.
     */
    @Lob
    @Basic
    @Column(name = "arg0")
    private String arg0;

    @Lob
    @Basic
    @Column(name = "arg1")
    private String arg1;

    @Lob
    @Basic
    @Column(name = "arg2")
    private String arg2;

    @Lob
    @Basic
    @Column(name = "arg3")
    private String arg3;

    @Lob
    @Basic
    @Column(name = "arg4")
    private String arg4;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * A flag only: setting it keeps the row in the alerts table, so removed alerts stay stored and
     * are told apart by this column alone.
     */
    @Basic
    @Column(name = "removed")
    private boolean removed;

    public String getArg0() {
        return arg0;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public String getArg4() {
        return arg4;
    }

    public Date getDate() {
        return date;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setArg0(final String arg0) {
        this.arg0 = arg0;
    }

    public void setArg1(final String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(final String arg2) {
        this.arg2 = arg2;
    }

    public void setArg3(final String arg3) {
        this.arg3 = arg3;
    }

    public void setArg4(final String arg4) {
        this.arg4 = arg4;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setRemoved(final boolean removed) {
        this.removed = removed;
    }

    /**
     * @return Whether this is a system or a user alert
     */
    public abstract AlertNature getNature();

    /**
     * @return What the alert is about
     */
    public abstract AlertType getType();

}
