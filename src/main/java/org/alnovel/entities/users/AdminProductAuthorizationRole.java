/*
 * Records whether an admin product may view and manage one authorization role, one row per product
 * and role pair. The unique index on product_id and authorization_role_id allows at most one such
 * row per pair. The entity is marked cacheable, and its network is taken from the linked product.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.system.Network;

@Entity
@Cacheable(true)
@Table(name = "products_authorization_roles", indexes = { @Index(name = "ix_products_authorization_roles", columnList = "product_id, authorization_role_id", unique = true) })
public class AdminProductAuthorizationRole extends BaseEntity {

    static final long serialVersionUID = 2557954629666396762L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private AdminProduct product;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "authorization_role_id")
    private AuthorizationRole authorizationRole;

    // Both flags are primitive and mapped to non-null columns, so each defaults to false until
    // set.
    @Basic
    @Column(name = "view", nullable = false)
    private boolean view;

    @Basic
    @Column(name = "manage", nullable = false)
    private boolean manage;

    public AuthorizationRole getAuthorizationRole() {
        return authorizationRole;
    }

    @Override
    public Network getNetwork() {
        // The product must be set, because the network comes from it. With the lazy association,
        // this call may load the product first.
        return getProduct().getNetwork();
    }

    public AdminProduct getProduct() {
        return product;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isView() {
        return view;
    }

    public void setAuthorizationRole(final AuthorizationRole authorizationRole) {
        this.authorizationRole = authorizationRole;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setProduct(final AdminProduct product) {
        this.product = product;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
