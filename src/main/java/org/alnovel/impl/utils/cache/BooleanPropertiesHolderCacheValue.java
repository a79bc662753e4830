/*
 * Stores a boolean-properties holder in a form that can be cached: its booleans map goes through
 * AccessorCacheValue.create, and the key property name is stored next to it. On unwrap, a new
 * holder is built from the restored map and that name.
 */
package org.alnovel.impl.utils.cache;

import java.util.Map;

import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.springframework.context.ApplicationContext;

public class BooleanPropertiesHolderCacheValue extends AccessorCacheValue {

    private static final long serialVersionUID = 1L;

    private AccessorCacheValue booleansMap;
    private String propertyName;

    public BooleanPropertiesHolderCacheValue(final BooleanPropertiesHolder<?> target) {
        // The cast requires the holder to be a BooleanPropertiesHolderImpl, because only that
        // class exposes the key property name. Any other implementation causes a
        // ClassCastException.
        BooleanPropertiesHolderImpl<?> impl = (BooleanPropertiesHolderImpl<?>) target;
        booleansMap = AccessorCacheValue.create(target.getBooleansMap());
        propertyName = impl.getKeyPropertyName();
    }

    @Override
    public String toString() {
        return "BooleanPropertiesHolderCacheValue [keyPropertyName=" + propertyName + ", booleansMap=" + booleansMap + "]";
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object unwrap(final ApplicationContext applicationContext) {
        Map<Object, BooleanProperties> map = (Map<Object, BooleanProperties>) booleansMap.unwrap(applicationContext);
        return new BooleanPropertiesHolderImpl<Object>(map, propertyName);
    }
}
