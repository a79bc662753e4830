package org.alnovel.impl.users;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.BeanWrapper;

/**
 * A property resolver over a relationship of the products: each relationship gives a key, and a
 * boolean property of the key is set when it is true in a relationship of any product.
 *
 * @param <K> The key type
 * @param <R> The relationship type
 */
public abstract class BasePropertyResolver<K, R> extends PropertyResolver<K> {

    @Override
    public BooleanPropertiesHolder<K> resolve(final Set<Product> products, final String property, final Object param) {
        final Map<K, BooleanProperties> map = new LinkedHashMap<>();
        for (final Product product : products) {
            final Collection<R> relationships = getRelationships(product);
            if (relationships == null) {
                continue;
            }
            for (final R relationship : relationships) {
                final BooleanProperties properties = map.computeIfAbsent(getKey(relationship), k -> new BooleanProperties());
                final BeanWrapper wrapper = InvocationContext.wrap(relationship);
                for (final BooleanPath path : getPaths()) {
                    final String name = PropertyHelper.getPropertyName(path);
                    if (wrapper.isReadableProperty(name) && Boolean.TRUE.equals(wrapper.getPropertyValue(name))) {
                        properties.set(path);
                    }
                }
            }
        }
        return new BooleanPropertiesHolderImpl<>(map, getKeyPropertyName());
    }

    /**
     * Returns the key of the given relationship
     */
    protected abstract K getKey(R relationship);

    /**
     * Returns the relationships of the given product, or null when the product has none of this
     * kind
     */
    protected abstract Collection<R> getRelationships(Product product);
}
