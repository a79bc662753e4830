/*
 * Persists one recorded error as a row of the error_logs table through JPA. Each row holds when
 * the error happened, its stack trace, method, remote address and parameters, and optional links
 * to a channel, a logged user and a network. Date, remote address and method carry database
 * indexes, so queries filtering or sorting on those columns can use them. Every field is a plain
 * get/set pair with no checks, and the network pair implements DefinesNetwork.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
import org.alnovel.model.messaging.ErrorLogType;

@SuppressWarnings("serial")
@Entity
@Table(name = "error_logs", indexes = {
        @Index(name = "ix_error_logs_date", columnList = "date"),
        @Index(name = "ix_error_logs_remote_address", columnList = "remote_address"),
        @Index(name = "ix_error_logs_method", columnList = "method")
})
public class ErrorLog extends NetworkedEntity implements DefinesNetwork {

    // Mapped as a TIMESTAMP, so both date and time of day are stored.
    @Basic
    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    @Basic
    @Column(name = "removed")
    private boolean removed;

    // Lazy fetch means the channel is loaded only when first accessed; the channel_id join column
    // is not declared non-null, so a log may have no channel.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id")
    private Channel channel;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "logged_user_id")
    private BasicUser loggedUser;

    // Marked as a large object so stack traces longer than an ordinary string column can be stored
    // whole.
    @Basic
    @Lob
    @Column(name = "stack_trace")
    private String stackTrace;

    @Basic
    @Column(name = "method")
    private String method;

    @Basic
    @Column(name = "remote_address")
    private String remoteAddress;

    // Also a large object, since the recorded parameters can be arbitrarily long.
    @Basic
    @Lob
    @Column(name = "parameters")
    private String parameters;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    // Stored by constant name, so renaming an ErrorLogType constant leaves existing rows
    // unreadable. New instances start as SERVICE because the column is non-null.
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "error_log_type", nullable = false)
    private ErrorLogType type = ErrorLogType.SERVICE;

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

    // Satisfies DefinesNetwork with the lazily mapped network association, which may be null.
    @Override
    public Network getNetwork() {
        return network;
    }

    public String getParameters() {
        return parameters;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public ErrorLogType getType() {
        return type;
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

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setRemoved(final boolean removed) {
        this.removed = removed;
    }

    public void setStackTrace(final String stackTrace) {
        this.stackTrace = stackTrace;
    }

    // The error_log_type column is non-null, so a null set here cannot be persisted.
    public void setType(final ErrorLogType type) {
        this.type = type;
    }
}
