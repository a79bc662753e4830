package org.alnovel.impl.users;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.impl.users.productresolvers.BooleanPropertiesResolver;
import org.alnovel.server.utils.PropertyHelper;

/**
 * A boolean properties resolver whose key is read from a path of the products' relationships, and
 * whose boolean properties are a fixed set of paths.
 *
 * @param <K> The key type
 */
public abstract class PropertyResolver<K> extends BooleanPropertiesResolver<K> {

    private Set<BooleanPath> paths;

    @Override
    public String getKeyPropertyName() {
        return PropertyHelper.getPropertyName(getKeyPath());
    }

    @Override
    public Set<BooleanPath> getPaths() {
        if (paths == null) {
            final Set<BooleanPath> result = new LinkedHashSet<>();
            initPaths(result);
            paths = Collections.unmodifiableSet(result);
        }
        return paths;
    }

    /**
     * Returns the path of the key in the relationships
     */
    protected abstract Path<K> getKeyPath();

    /**
     * Adds the boolean properties kept for each key
     */
    protected abstract void initPaths(Set<BooleanPath> paths);
}
