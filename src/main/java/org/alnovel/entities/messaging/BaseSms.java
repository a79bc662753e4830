/*
 * Shared mapping for stored SMS messages: date, text, phone number, the user involved and the
 * network. It has no table of its own, so each subclass entity maps these columns. The network is
 * stored here rather than derived, and DefinesNetwork lets callers set it directly.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;

/**
 * Base of the SMS messages, sent or received
 */
@MappedSuperclass
public abstract class BaseSms extends NetworkedEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    /**
     * A bare id column, not a relation: loading an SMS never loads a configuration, and only the
     * number is kept.
     */
    @Basic
    @Column(name = "configuration_id")
    private Long configurationId;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * A plain column, not a large object like the alert and notification texts, so the database
     * column bounds its length.
     */
    @Basic
    @Column(name = "message")
    private String message;

    /**
     * network and user are lazy many-to-one links, and the mapping allows both to be null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "phone_number")
    private String phoneNumber;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser user;

    public Long getConfigurationId() {
        return configurationId;
    }

    public Date getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public BasicUser getUser() {
        return user;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

}
