/*
 * Alert aimed at one user, stored under discriminator USER. It holds a UserAlertType and a
 * required user. It has no network column of its own and reports the network of that user.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.alerts.AlertNature;
import org.alnovel.model.messaging.alerts.UserAlertType;

/**
 * An alert for a given user
 *
 */
@Entity
@DiscriminatorValue("USER")
public class UserAlert extends Alert {

    @Basic
    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private UserAlertType type;

    /**
     * Required link, loaded lazily, so the user may only be fetched when first accessed.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User          user;

    static final long serialVersionUID = 3594933395233680768L;

    @Override
    public AlertNature getNature() {
        return AlertNature.USER;
    }

    /**
     * Derived on each call from the user rather than stored, so it follows any change to the
     * user's network. A null user throws NullPointerException here.
     */
    @Override
    public Network getNetwork() {
        return user.getNetwork();
    }

    @Override
    public UserAlertType getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setType(final UserAlertType type) {
        this.type = type;
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
