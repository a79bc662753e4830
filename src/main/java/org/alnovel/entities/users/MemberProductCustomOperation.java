/*
 * Maps one row of products_custom_operations, which links a member product to a custom operation
 * and holds three permission flags for that pair. The unique index on product_id and
 * custom_operation_id allows at most one row per pair, so each product and operation share a
 * single set of flags. Both links load lazily. The network is not stored here but read through the
 * product.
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
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.Network;

/**
 * Represents a {@link CustomOperation} enabled for a product
 * 
 */
@Entity
@Table(name = "products_custom_operations", indexes = { @Index(name = "ix_products_custom_operations", columnList = "product_id, custom_operation_id", unique = true) })
@Cacheable
public class MemberProductCustomOperation extends BaseEntity {

    static final long serialVersionUID = 5749720818491686544L;

    // Loaded lazily. getNetwork dereferences it, so the product must be set before the network is
    // asked for.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private MemberProduct product;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_operation_id")
    private CustomOperation customOperation;

    @Basic
    @Column(name = "enabled", nullable = false)
    private boolean enabled;

    // Stored in can_run. Because the field is primitive and the column is non-nullable, a new
    // instance persists false until setRun is called.
    @Basic
    @Column(name = "can_run", nullable = false)
    private boolean run;

    @Basic
    @Column(name = "can_run_on_others", nullable = false)
    private boolean runOnOthers;

    @Override
    public Network getNetwork() {
        // Delegates to the product. A null product throws NullPointerException, and with lazy
        // fetching this call may first load the product from the database.
        return product.getNetwork();
    }

    public CustomOperation getCustomOperation() {
        return customOperation;
    }

    public MemberProduct getProduct() {
        return product;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRun() {
        return run;
    }

    /**
     * Returns if a user having this product can run this custom operation in behalf of other users
     */
    public boolean isRunOnOthers() {
        return runOnOthers;
    }

    public void setCustomOperation(final CustomOperation customOperation) {
        this.customOperation = customOperation;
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

    public void setRunOnOthers(final boolean runOnOthers) {
        this.runOnOthers = runOnOthers;
    }

}
