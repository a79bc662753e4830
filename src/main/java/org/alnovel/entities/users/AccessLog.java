/*
 * Records one visit to the application as a row in access_logs: the user, when it happened, the
 * remote address, the mobile app version, the user agent and the channel. Its network is not
 * stored; getNetwork reads it from the user. The table carries an index on the date column, which
 * supports date-range lookups over the log.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.system.Network;

/**
 * A visit to the application
 */
@Entity
@Table(name = "access_logs", indexes = @Index(columnList = "date", name = "ix_access_logs_date"))
@SuppressWarnings("serial")
public class AccessLog extends NetworkedEntity {

    /**
     * Required column; every log must name a user, and this user also supplies the network.
     */
    @JoinColumn(name = "user_id", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private BasicUser user;

    /**
     * Stored as a full timestamp, not just a day, and covered by the ix_access_logs_date index
     * declared on the table.
     */
    @Basic
    @Column(name = "date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    @Basic
    @Column(name = "remote_address")
    private String remoteAddress;

    /**
     * Column is limited to 50 characters, so longer version strings do not fit.
     */
    @Basic
    @Column(name = "mobile_app_version", length = 50)
    private String mobileAppVersion;

    /**
     * Lazy, like the user, so the user agent is loaded only when accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_agent_id")
    private UserAgent userAgent;

    /**
     * Unlike user and userAgent, this uses the default eager fetch for many-to-one, so the channel
     * is loaded together with the log.
     */
    @ManyToOne
    @JoinColumn(name = "channel_id")
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public Date getDate() {
        return date;
    }

    public String getMobileAppVersion() {
        return mobileAppVersion;
    }

    /**
     * @see NetworkedEntity#getNetwork()
     */
    @Override
    public Network getNetwork() {
        // Throws NullPointerException if no user is set, and may trigger loading of the lazy user.
        return user.getNetwork();
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public BasicUser getUser() {
        return user;
    }

    public UserAgent getUserAgent() {
        return userAgent;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setMobileAppVersion(final String mobileAppVersion) {
        this.mobileAppVersion = mobileAppVersion;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

    public void setUserAgent(final UserAgent userAgent) {
        this.userAgent = userAgent;
    }
}
