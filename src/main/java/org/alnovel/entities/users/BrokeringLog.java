/*
 * Records one brokering or debrokering event in the brokering_logs table. It stores when the event
 * happened, the brokered user, the broker, the user who acted, and the action taken. All three
 * user links are lazy and written only on insert. The network is derived from the broker.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.brokering.BrokeringAction;

/**
 * Stores a log entry when a (de)brokering happens
 * 
 */
@Entity
@Table(name = "brokering_logs")
public class BrokeringLog extends NetworkedEntity {
    static final long serialVersionUID = -3656312686614957689L;

    /**
     * the date of the occurence
     */
    @Basic
    @Column(name = "date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date              date;

    /**
     * the brokered user
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", updatable = false)
    private User              user;

    /**
     * the broker
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "broker_id", updatable = false)
    private User              broker;

    /**
     * the user that executed the action
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id", updatable = false)
    private User              by;

    /**
     * What the "by" user did
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "action", nullable = false)
    private BrokeringAction   action;

    public BrokeringAction getAction() {
        return action;
    }

    public User getBroker() {
        return broker;
    }

    public User getBy() {
        return by;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The broker_id column allows null, but this override still dereferences the broker, so each
     * entry whose network is read needs a broker.
     */
    @Override
    public Network getNetwork() {
        return broker.getNetwork();
    }

    public User getUser() {
        return user;
    }

    public void setAction(final BrokeringAction action) {
        this.action = action;
    }

    public void setBroker(final User broker) {
        this.broker = broker;
    }

    /**
     * Like user and broker, by_id is written only on insert, so later calls do not change the
     * stored row.
     */
    public void setBy(final User by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setUser(final User user) {
        this.user = user;
    }
}
