/*
 * JPA entity for one row of products_managed_products, linking a manager product to a managed
 * product and recording what the manager may do through three permission flags. The unique
 * constraint on product_id and managed_product_id allows at most one row per pair, so permissions
 * for a pair are changed by updating that row, not by adding another. The entity's network is not
 * stored here; it is read from the manager product.
 */
package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;

/**
 * Represents which products can be managed by another product
 * 
 */
@Entity
@Table(name = "products_managed_products", uniqueConstraints = @UniqueConstraint(name = "uk_products_managed_products", columnNames =
        { "product_id", "managed_product_id" }))
@Cacheable
public class ProductManagement extends BaseEntity {
    static final long serialVersionUID = -8165910027291059123L;

    // The manager side; getNetwork depends on this being set.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id", nullable = false)
    private Product product;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "managed_product_id", nullable = false)
    private Product managedProduct;

    /**
     * True if the manager product can view the managed product
     */
    @Column(name = "view")
    private Boolean view;

    /**
     * True if the manager product can manage the managed product
     */
    @Column(name = "manage")
    private Boolean manage;

    /**
     * True if the managed product can be assigned to groups by the manager
     */
    @Column(name = "assign_to_groups")
    private Boolean assignToGroups;

    // Delegates to the manager product, so a null product throws NullPointerException, and a lazy
    // product is loaded on this call.
    @Override
    public Network getNetwork() {
        return product.getNetwork();
    }

    // The Boolean getters return the column value as is, so an unset flag comes back as null
    // rather than false.
    public Boolean getAssignToGroups() {
        return assignToGroups;
    }

    public Boolean getManage() {
        return manage;
    }

    public Product getManagedProduct() {
        return managedProduct;
    }

    public Product getProduct() {
        return product;
    }

    public Boolean getView() {
        return view;
    }

    public void setAssignToGroups(final Boolean assignToGroups) {
        this.assignToGroups = assignToGroups;
    }

    // The parameter is named edit but is stored as the manage flag.
    public void setManage(final Boolean edit) {
        manage = edit;
    }

    public void setManagedProduct(final Product managedProduct) {
        this.managedProduct = managedProduct;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public void setView(final Boolean view) {
        this.view = view;
    }
}
