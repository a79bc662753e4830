/*
 * Groups documents per network, ordered within a configuration through its base class, and records
 * which products may see its documents and which may manage them. Both product sets are
 * many-to-many links owned by this side through their join tables, so changes to them are stored
 * when the category is saved.
 */
package org.alnovel.entities.contentmanagement;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.UserManagementProduct;

/**
 * A category of documents
 */
@Entity
@Table(name = "document_categories")
public class DocumentCategory extends ConfigurationOrderableEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    /**
     * Holds user management products only: its join column is user_management_product_id, whereas
     * visibleOnProducts refers to any Product.
     */
    @ManyToMany
    @JoinTable(name = "document_categories_managed_on_products", joinColumns = @JoinColumn(name = "document_category_id"), inverseJoinColumns = @JoinColumn(name = "user_management_product_id"))
    private Set<UserManagementProduct> managedOnProducts = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @ManyToMany
    @JoinTable(name = "document_categories_visible_on_products", joinColumns = @JoinColumn(name = "document_category_id"), inverseJoinColumns = @JoinColumn(name = "product_id"))
    private Set<Product> visibleOnProducts = new HashSet<>();

    public Set<UserManagementProduct> getManagedOnProducts() {
        return managedOnProducts;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Set<Product> getVisibleOnProducts() {
        return visibleOnProducts;
    }

    /**
     * Replaces the whole set object; callers that only change membership can work on the set
     * returned by the getter instead.
     */
    public void setManagedOnProducts(final Set<UserManagementProduct> managedOnProducts) {
        this.managedOnProducts = managedOnProducts;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setVisibleOnProducts(final Set<Product> visibleOnProducts) {
        this.visibleOnProducts = visibleOnProducts;
    }

}
