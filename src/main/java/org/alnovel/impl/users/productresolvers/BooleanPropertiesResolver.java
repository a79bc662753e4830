package org.alnovel.impl.users.productresolvers;

import java.util.Set;

import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.impl.utils.BooleanPropertiesHolder;

/**
 * A resolver whose value holds, for each key, which of a set of boolean properties are set in the
 * products.
 *
 * @param <K> The key type
 */
public abstract class BooleanPropertiesResolver<K> implements ProductsResolver<Object, BooleanPropertiesHolder<K>> {

    /**
     * Returns the name of the property which holds the key
     */
    public abstract String getKeyPropertyName();

    /**
     * Returns the boolean properties kept for each key
     */
    public abstract Set<BooleanPath> getPaths();
}
