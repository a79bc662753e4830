/*
 * Persists one history entry for an access client as a row of access_client_logs: the client it
 * concerns, the user who acted, the moment as a timestamp and the resulting status. The entry
 * keeps no network column of its own, because getNetwork reads the network through the linked
 * access client.
 */
package org.alnovel.entities.access;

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
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.clients.AccessClientStatus;

/**
 * Log elements for the AccessClient entity
 */
@Entity
@Table(name = "access_client_logs")
public class AccessClientLog extends NetworkedEntity {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "access_client_id")
    private AccessClient accessClient;
    /**
     * The acting user, loaded lazily like the client.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;
    @Basic
    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;
    /**
     * Stored by constant name, so renaming an AccessClientStatus constant leaves older rows
     * unreadable.
     */
    @Basic
    @Enumerated(value = EnumType.STRING)
    @Column(name = "status")
    private AccessClientStatus status;

    public AccessClient getAccessClient() {
        return accessClient;
    }

    public BasicUser getBy() {
        return by;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Requires accessClient to be set, because a log with no client throws NullPointerException
     * here.
     */
    @Override
    public Network getNetwork() {
        // Taken from the access client
        return accessClient.getNetwork();
    }

    public AccessClientStatus getStatus() {
        return status;
    }

    public void setAccessClient(final AccessClient accessClient) {
        this.accessClient = accessClient;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setStatus(final AccessClientStatus status) {
        this.status = status;
    }
}
