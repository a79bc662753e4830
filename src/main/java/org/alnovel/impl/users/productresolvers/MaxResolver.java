/*
 * Resolves a property to its greatest value across a user's products by handing the products and
 * property name to the shared property access resolver with the MAX access.
 */
package org.alnovel.impl.users.productresolvers;

import java.util.Set;

import org.alnovel.entities.users.Product;
import org.alnovel.impl.users.PropertyAccess;
import org.alnovel.impl.users.PropertyAccessResolver;

/**
 * Resolves the greatest value of a property among the products.
 */
public class MaxResolver implements ProductsResolver<Object, Object> {

    @Override
    public Object resolve(final Set<Product> products, final String property, final Object param) {
        // The getter parameter is unused here.
        return PropertyAccessResolver.INSTANCE.resolve(products, PropertyAccess.MAX, property, false);
    }
}
