package org.alnovel.entities.users;

import java.util.Set;
import java.util.SortedSet;

import org.alnovel.entities.HasNetwork;
import org.alnovel.model.IEntity;

/**
 * An entity which has products
 */
public interface ProductOwner extends IEntity, HasNetwork {

    /**
     * Adds a product, adjusting the list of IDs
     */
    default boolean addProduct(final Product product) {
        // IDs are adjusted before the physical set; adding a product already present changes
        // neither set.
        this.adjustIds(product, true);
        return this.getPhysicalProducts().add(product);
    }

    /**
     * Get all products IDs of this product owner, including the next level product owner
     */
    default SortedSet<Long> getAllProductIds() {
        // Recursive: each level merges in its next level's IDs, so a cycle in the owner chain
        // would never end.
        final SortedSet<Long> ids = this.getProductIds();
        final ProductOwner nextLevel = this.getNextLevelProductOwner();
        if (nextLevel != null) {
            ids.addAll(nextLevel.getAllProductIds());
        }
        return ids;
    }

    /**
     * @return The next level product owner, if any
     */
    ProductOwner getNextLevelProductOwner();

    /**
     * Returns the products of this owner
     * 
     * @see #getPhysicalProducts()
     */
    Set<Product> getProducts();

    /**
     * Performs removal of a product, adjusting the list of IDs
     */
    default boolean removeProduct(final Product product) {
        // IDs are adjusted first, even when the product was not in the physical set.
        this.adjustIds(product, false);
        return this.getPhysicalProducts().remove(product);
    }

    /**
     * Adjusts the IDs added/removed from the products field
     */
    private void adjustIds(final Product product, final boolean added) {
        // Always writes the set back through updateProductIds, even when add or remove left it
        // unchanged.
        final SortedSet<Long> ids = getProductIds();
        final Long id = product.getId();
        if (added) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        this.updateProductIds(ids);
    }

    /**
     * Returns the IDs of the products of this owner
     */
    SortedSet<Long> getProductIds();

    /**
     * Updates the stored product IDs
     */
    void updateProductIds(SortedSet<Long> ids);

    /**
     * The underlying products field
     */
    Set<Product> getPhysicalProducts();
}
