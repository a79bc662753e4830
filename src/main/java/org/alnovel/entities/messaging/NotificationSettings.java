/*
 * Holds one user's notification settings row in notification_settings, with concrete subclasses
 * told apart by the subclass discriminator column. The user link is loaded lazily, and the network
 * is not stored here but read through that user on each call.
 */
package org.alnovel.entities.messaging;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;

/**
 * The notification settings of a user
 */
@Entity
@Table(name = "notification_settings")
@DiscriminatorColumn(name = "subclass")
public abstract class NotificationSettings extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser user;

    @Override
    public Network getNetwork() {
        // Throws NullPointerException when no user has been set, because the network is taken only
        // from the user and has no column of its own.
        return user.getNetwork();
    }

    public BasicUser getUser() {
        return user;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

}
