/*
 * Persists per-user activity state in the user_activities table. It records when the latest
 * notification alert and message alert happened, and whether the user customized which dashboard
 * actions appear. Each row references one user through a required column. The network is not
 * stored but is read through that user, so the user must be set before getNetwork is called.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;

/**
 * Represents the user activity entity
 * 
 */
@Entity
@Table(name = "user_activities")
public class UserActivity extends NetworkedEntity {

    static final long serialVersionUID = 1511724870832891831L;

    /**
     * The user is required at the database level and loaded lazily, so the first access to its
     * fields queries the user row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private BasicUser basicUser;

    /**
     * Stored with date and time, and null until setNotificationAlert assigns it, because nothing
     * in this class updates it.
     */
    @Basic
    @Column(name = "notification_alert")
    @Temporal(TemporalType.TIMESTAMP)
    private Date      notificationAlert;

    @Basic
    @Column(name = "message_alert")
    @Temporal(TemporalType.TIMESTAMP)
    private Date      messageAlert;

    /**
     * Whether the user has chosen which dashboard actions to show
     */
    @Basic
    @Column(name = "customized_dashboard_actions")
    private boolean   customizedDashboardActions;

    public Date getMessageAlert() {
        return messageAlert;
    }

    /**
     * Delegates to the owning user. It throws NullPointerException when no user is set and may
     * trigger the lazy load of that user.
     */
    @Override
    public Network getNetwork() {
        return basicUser.getNetwork();
    }

    public Date getNotificationAlert() {
        return notificationAlert;
    }

    public BasicUser getUser() {
        return basicUser;
    }

    /**
     * Defaults to false on new instances, which means the user has not chosen the dashboard
     * actions.
     */
    public boolean isCustomizedDashboardActions() {
        return customizedDashboardActions;
    }

    public void setCustomizedDashboardActions(final boolean customizedDashboardActions) {
        this.customizedDashboardActions = customizedDashboardActions;
    }

    public void setMessageAlert(final Date messageAlert) {
        this.messageAlert = messageAlert;
    }

    public void setNotificationAlert(final Date notificationAlert) {
        this.notificationAlert = notificationAlert;
    }

    public void setUser(final BasicUser user) {
        basicUser = user;
    }

}
