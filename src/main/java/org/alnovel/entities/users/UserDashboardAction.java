/*
 * Stores one dashboard action a user picked, with an optional position number, as one row per pick
 * in users_dashboard_actions. The user is required and lazily loaded, and the network is derived
 * from it rather than stored.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.dashboard.DashboardAction;

/**
 * An action a user has chosen to show in the dashboard, in the given order
 */
@Entity
@Table(name = "users_dashboard_actions")
public class UserDashboardAction extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private User user;

    /**
     * Stored by constant name and required, so renaming a DashboardAction constant breaks existing
     * rows.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "dashboard_action", nullable = false)
    private DashboardAction dashboardAction;

    /**
     * Mapped to order_index because ORDER is an SQL keyword. It is a nullable Integer, so an unset
     * position reads back as null, not zero.
     */
    @Basic
    @Column(name = "order_index")
    private Integer order;

    public DashboardAction getDashboardAction() {
        return dashboardAction;
    }

    @Override
    public Network getNetwork() {
        // Throws NullPointerException if no user has been set.
        return user.getNetwork();
    }

    public Integer getOrder() {
        return order;
    }

    public User getUser() {
        return user;
    }

    public void setDashboardAction(final DashboardAction dashboardAction) {
        this.dashboardAction = dashboardAction;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
