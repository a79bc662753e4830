package org.alnovel.impl.utils.validation;

import com.querydsl.core.types.Path;

import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Reads the property of an entity denoted by a query path, such as <code>user.group</code>. When an
 * intermediate value is null, the result is null.
 */
public class EntityPropertyAccess extends BasePropertyAccess {

    private final Path<?> path;
    private final String propertyName;

    public EntityPropertyAccess(final Path<?> path) {
        this.path = path;
        this.propertyName = PropertyHelper.getPropertyName(path);
    }

    @Override
    public Object get(final Object object) {
        Object current = object;
        for (final String property : propertyName.split("\\.")) {
            if (current == null) {
                return null;
            }
            current = new BeanWrapperImpl(current).getPropertyValue(property);
        }
        return current;
    }

    public Path<?> getPath() {
        return path;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
