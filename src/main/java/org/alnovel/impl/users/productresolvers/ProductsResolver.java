package org.alnovel.impl.users.productresolvers;

import java.util.Set;

import org.alnovel.entities.users.Product;

/**
 * Computes the value of a product accessor getter from the products of a user.
 *
 * @param <P> The type of the getter parameter, if any
 * @param <R> The type of the value
 */
public interface ProductsResolver<P, R> {

    /**
     * Whether the values computed by this resolver may be cached per set of products
     */
    default boolean cacheResult() {
        return true;
    }

    /**
     * Computes the value for the given products, property name and getter parameter
     */
    R resolve(Set<Product> products, String property, P param);
}
