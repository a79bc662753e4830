/*
 * Takes a snapshot of a bean's readable and writable properties, converting each value with
 * AccessorCacheValue.create, along with the bean's class. On unwrap, a new instance of that class
 * is made through a Spring BeanWrapperImpl and each stored property is set on it.
 */
package org.alnovel.impl.utils.cache;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.alnovel.impl.InvocationContext;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.ApplicationContext;

public class EmbeddableAccessorCacheValue extends AccessorCacheValue {

    private static final long serialVersionUID = 1L;
    private Class<?> objectClass;
    private Map<String, AccessorCacheValue> values;

    public EmbeddableAccessorCacheValue(final Object embeddable) {
        objectClass = embeddable.getClass();
        values = new HashMap<String, AccessorCacheValue>();
        BeanWrapper bean = InvocationContext.wrap(embeddable);
        for (PropertyDescriptor descriptor : bean.getPropertyDescriptors()) {
            // Only properties with both a getter and a setter are kept, since a property must be
            // read here and written back in unwrap. For example, getClass gives a read-only
            // "class" property, so it is skipped.
            if (descriptor.getReadMethod() == null || descriptor.getWriteMethod() == null) {
                continue;
            }
            final String name = descriptor.getName();
            Object value = bean.getPropertyValue(name);
            AccessorCacheValue cacheValue = AccessorCacheValue.create(value);
            values.put(name, cacheValue);
        }
    }

    @Override
    public Object unwrap(final ApplicationContext applicationContext) {
        // BeanWrapperImpl creates the instance from the class, so that class needs a no-argument
        // constructor that can be called.
        BeanWrapperImpl bean = new BeanWrapperImpl((Class<Object>) objectClass);
        for (Map.Entry<String, AccessorCacheValue> entry : values.entrySet()) {
            bean.setPropertyValue(entry.getKey(), entry.getValue().unwrap(applicationContext));
        }
        return bean.getWrappedInstance();
    }
}
