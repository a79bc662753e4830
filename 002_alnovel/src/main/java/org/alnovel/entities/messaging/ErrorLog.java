/*
 * JPA entity for one row of the error_logs table, recording a single logged error: when it
 * happened, the channel and user involved, the method name with its parameters, the stack trace,
 * an optional network and a removed flag. The class holds no logic; the persistence provider fills
 * the fields from their mappings, and getNetwork and setNetwork satisfy DefinesNetwork.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;

/**
 * Represents an error log entry
 */
@Entity
@Table(name = "error_logs", indexes = @Index(name = "ix_error_logs_date", columnList = "date"))
public class ErrorLog extends NetworkedEntity implements DefinesNetwork {

    /**
     * Stored as a full timestamp, so the time of day is kept; the ix_error_logs_date index on this
     * column serves lookups and ordering by date.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * A primitive flag, so a newly built entry starts as false; setting it only changes this
     * column.
     */
    @Basic
    @Column(name = "removed")
    private boolean removed;

    /**
     * Lazily fetched, so the channel is read when first accessed rather than with the log row;
     * loggedUser and network are mapped the same way.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id")
    private Channel channel;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "logged_user_id")
    private BasicUser loggedUser;

    /**
     * Mapped as a large object so long traces are not cut to an ordinary string column length;
     * parameters uses the same mapping.
     */
    @Basic
    @Lob
    @Column(name = "stack_trace")
    private String stackTrace;

    @Basic
    @Column(name = "method")
    private String method;

    @Lob
    @Basic
    @Column(name = "parameters")
    private String parameters;

    /**
     * Nullable, so an entry may be stored with no network.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    public Channel getChannel() {
        return channel;
    }

    public Date getDate() {
        return date;
    }

    public BasicUser getLoggedUser() {
        return loggedUser;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getParameters() {
        return parameters;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setLoggedUser(final BasicUser loggedUser) {
        this.loggedUser = loggedUser;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setParameters(final String parameters) {
        this.parameters = parameters;
    }

    public void setRemoved(final boolean removed) {
        this.removed = removed;
    }

    public void setStackTrace(final String stackTrace) {
        this.stackTrace = stackTrace;
    }

}
