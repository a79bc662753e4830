/*
 * Persists one relationship between a broker and a brokered user in the brokerings table, with a
 * start timestamp, an optional end timestamp and a flag for whether it is the user's main one.
 * Both users are loaded lazily, and the network is taken from the broker rather than stored on
 * this row.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;

/**
 * Brokering relationship between a broker and a brokered {@link User}.
 * 
 */
@Entity
@Table(name = "brokerings")
public class Brokering extends BaseEntity {

    static final long serialVersionUID = 1574510277482243098L;

    /**
     * The broker responsible for the brokering
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "broker_id", nullable = false, updatable = false)
    private User              broker;

    /**
     * The {@link User} that is brokered.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false, updatable = false)
    private User              user;

    /**
     * Brokering start date
     */
    @Basic
    @Column(name = "begin_date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date              beginDate;

    /**
     * Brokering end date
     */
    @Basic
    @Column(name = "end_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date              endDate;

    /**
     * If this relationship is the main one for the user
     */
    @Basic
    @Column(name = "main_broker")
    private boolean           main;

    /**
     * Required by the begin_date column, so it must be set before the row is inserted.
     */
    public Date getBeginDate() {
        return beginDate;
    }

    public User getBroker() {
        return broker;
    }

    /**
     * May be null, since the end_date column allows it.
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Reads the network through the lazily loaded broker, so the broker must be set and reachable
     * from an open persistence context.
     */
    @Override
    public Network getNetwork() {
        return broker.getNetwork();
    }

    public User getUser() {
        return user;
    }

    public boolean isMain() {
        return main;
    }

    public void setBeginDate(final Date beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * The broker_id column is excluded from updates, so changing the broker after insert does not
     * change the stored row.
     */
    public void setBroker(final User broker) {
        this.broker = broker;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setMain(final boolean main) {
        this.main = main;
    }

    /**
     * As with the broker, user_id is written only on insert.
     */
    public void setUser(final User user) {
        this.user = user;
    }

}
