/*
 * JPA entity that keeps one row in products_dashboard_actions for each product and dashboard
 * action it is saved for. The row carries two flags, enabled and enabledByDefault. Both the
 * product and the action are required columns, and the network comes from the product.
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

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.dashboard.DashboardAction;

/**
 * Whether a product makes a dashboard action available to its users, and whether it is shown by
 * default
 */
@Entity
@Table(name = "products_dashboard_actions")
public class ProductDashboardAction extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id", nullable = false)
    private Product product;

    /**
     * Saved as the enum constant name, so renaming a DashboardAction constant makes stored rows
     * stop matching.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "dashboard_action", nullable = false)
    private DashboardAction dashboardAction;

    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    /**
     * Set independently of enabled; both are primitive booleans that start false and are stored as
     * given, with no check between them.
     */
    @Basic
    @Column(name = "enabled_by_default")
    private boolean enabledByDefault;

    public DashboardAction getDashboardAction() {
        return dashboardAction;
    }

    @Override
    public Network getNetwork() {
        // Reads through the lazily loaded product, so product must be set before this is called,
        // or a NullPointerException follows.
        return product.getNetwork();
    }

    public Product getProduct() {
        return product;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    public void setDashboardAction(final DashboardAction dashboardAction) {
        this.dashboardAction = dashboardAction;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabledByDefault(final boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

}
