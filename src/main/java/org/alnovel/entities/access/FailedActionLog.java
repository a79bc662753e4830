/*
 * Abstract JPA base for rows in failed_action_logs, each holding when a failed action happened,
 * the remote address it came from and the network it belongs to. The subclass discriminator column
 * tells which concrete log kind a row is. All fields are plain getters and setters with no checks.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;

/**
 * Log of a failed attempt to perform an action, used to block the action after too many failures
 */
@Entity
@Table(name = "failed_action_logs")
@DiscriminatorColumn(name = "subclass")
public abstract class FailedActionLog extends NetworkedEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * Lazily fetched, so the network is loaded on first use when the provider honours the hint.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "remote_address")
    private String remoteAddress;

    public Date getDate() {
        return date;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

}
