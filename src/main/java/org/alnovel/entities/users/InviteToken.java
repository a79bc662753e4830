/*
 * Holds an invitation row for an e-mail address. It records the user in the by field, the date, a
 * broker, the network it belongs to and a token of at most 32 characters. The accessors are plain,
 * so callers must fill in email, date and token before saving, because those columns reject nulls.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;

@Entity
@Table(name = "invite_tokens")
public class InviteToken extends NetworkedEntity implements DefinesNetwork {
    static final long serialVersionUID = -1596995629541389128L;

    /**
     * Both by and broker are loaded eagerly, which is the default for many-to-one joins.
     */
    @ManyToOne
    @JoinColumn(name = "by_id")
    private BasicUser by;

    @Basic
    @Column(name = "email", nullable = false)
    private String email;

    @Basic
    @Column(name = "date", nullable = false)
    private Date date;

    /**
     * The token is unique across rows, so a repeated value makes the insert fail at the database.
     */
    @Basic
    @Column(name = "token", nullable = false, length = 32, unique = true)
    private String token;

    @ManyToOne
    @JoinColumn(name = "broker_id")
    private User broker;

    @ManyToOne
    @JoinColumn(name = "network_id")
    private Network network;

    public User getBroker() {
        return broker;
    }

    public BasicUser getBy() {
        return by;
    }

    public Date getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    /**
     * getNetwork and setNetwork fulfil the network contract of the parent types by reading and
     * writing the network column here.
     */
    @Override
    public Network getNetwork() {
        return network;
    }

    public String getToken() {
        return token;
    }

    public void setBroker(final User broker) {
        this.broker = broker;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setToken(final String token) {
        this.token = token;
    }

}
