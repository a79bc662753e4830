/*
 * Maps one row of products_custom_wizards, which links a member product to a user wizard and holds
 * enabled and can_run flags for that pair. The unique index on product_id and wizard_id keeps one
 * row per product and wizard. Both associations load lazily, and the network comes from the
 * product rather than from a column of its own.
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
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.UserWizard;

@Entity
@Table(name = "products_custom_wizards", indexes = { @Index(name = "ix_products_wizards", columnList = "product_id, wizard_id", unique = true) })
@Cacheable
public class MemberProductCustomWizard extends BaseEntity {

    static final long serialVersionUID = -2211913644046578574L;

    // getNetwork dereferences this lazily loaded link, so it must be set before the network is
    // asked for.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private MemberProduct product;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "wizard_id")
    private UserWizard wizard;

    @Basic
    @Column(name = "enabled", nullable = false)
    private boolean enabled;

    // Mapped to can_run. As a primitive, it defaults to false for a new instance.
    @Basic
    @Column(name = "can_run", nullable = false)
    private boolean run;

    @Override
    public Network getNetwork() {
        return product.getNetwork();
    }

    public MemberProduct getProduct() {
        return product;
    }

    public UserWizard getWizard() {
        return wizard;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRun() {
        return run;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setProduct(final MemberProduct product) {
        this.product = product;
    }

    public void setRun(final boolean run) {
        this.run = run;
    }

    public void setWizard(final UserWizard wizard) {
        this.wizard = wizard;
    }

}
