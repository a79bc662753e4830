/*
 * Ties a quick access entry, given by its type and optionally a configuration entity, to the
 * product that owns it, and takes its network from that product. The unique index allows one row
 * for each product, type and entity combination.
 */
package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * Quick access configuration for a product
 */
@SuppressWarnings("serial")
@Entity
@Cacheable
@Table(name = "products_quick_access", indexes = @Index(unique = true, name = "ix_products_quick_access", columnList = "product_id, type, entity_id"))
public class ProductQuickAccess extends QuickAccess {

    /**
     * Required owner, loaded lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id", nullable = false)
    private Product product;

    /**
     * No-argument constructor needed by JPA; the product stays null until set.
     */
    public ProductQuickAccess() {
    }

    public ProductQuickAccess(final Product product, final QuickAccessType type) {
        super(type);
        this.setProduct(product);
    }

    public ProductQuickAccess(final Product product, final QuickAccessType type, final ConfigurationEntity entity) {
        super(type, entity);
        this.setProduct(product);
    }

    @Override
    public Network getNetwork() {
        // Goes through the product, so this throws a NullPointerException if no product has been
        // set yet.
        return this.getProduct().getNetwork();
    }

    public Product getProduct() {
        return this.product;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

}
