/*
 * Presents a Java bean as a Map whose keys are the bean's property names, read and written through
 * a Spring BeanWrapper. Values pass through the ConversionHandler in both directions, converted to
 * the property's declared type. Property names are computed once per class and shared by all
 * instances through a static cache, then copied lazily into a per-instance key set. Operations
 * that cannot be expressed on a bean (clear, values, containsValue) throw
 * UnsupportedOperationException.
 */
package org.alnovel.impl.utils;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * A converting bean map; keys are bean property names, values can be converted
 * by a conversion handler
 */
public class ConvertingBeanMap implements Map<String, Object> {

    /**
     * Shared by all instances; maps each wrapped class to the unmodifiable set of its property
     * descriptor names.
     */
    private static volatile Map<Class<?>, Set<String>> propertiesPerType = new ConcurrentHashMap<Class<?>, Set<String>>();

    /**
     * Builds the name set on the first request for a class and reuses it afterwards, so
     * descriptors are read only once per type.
     */
    private static Set<String> propertyNamesForType(final BeanWrapper bean) {
        final Class<?> type = bean.getWrappedClass();
        Set<String> result = propertiesPerType.get(type);
        if (result == null) {
            final Set<String> data = new HashSet<String>();
            for (final PropertyDescriptor descriptor : bean.getPropertyDescriptors()) {
                data.add(descriptor.getName());
            }
            result = Collections.unmodifiableSet(data);
            propertiesPerType.put(type, result);
        }
        return result;
    }

    private BeanWrapper bean;
    private Set<String> propertyNames;

    private Set<String> keys;

    private ConversionHandler conversionHandler;

    public ConvertingBeanMap(final Object bean, final ConversionHandler conversionHandler) {
        this.bean = new BeanWrapperImpl(bean);
        this.conversionHandler = conversionHandler;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsKey(final Object key) {
        // Only property names count; a key that is not a String simply does not match.
        return getPropertyNames().contains(key);
    }

    @Override
    public boolean containsValue(final Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        // Entries are not snapshots: getValue and setValue call back into get and put, so they
        // always see and change the live bean.
        final Set<Entry<String, Object>> result = new HashSet<Entry<String, Object>>();
        for (final String key : keySet()) {
            result.add(new Entry<String, Object>() {

                @Override
                public String getKey() {
                    return key;
                }

                @Override
                public Object getValue() {
                    return get(key);
                }

                @Override
                public Object setValue(final Object value) {
                    return put(key, value);
                }

            });
        }
        return result;

    }

    @Override
    public Object get(final Object key) {
        final String property = (String) key;
        // Unknown or unreadable properties both yield null, indistinguishable from a property
        // whose value is null.
        if (getPropertyNames().contains(property)) {
            final Class<?> type = bean.getPropertyType(property);
            if (bean.isReadableProperty(property)) {
                // The raw value is converted to the property's declared type, e.g. a String
                // property is passed through convert(String.class, value).
                return conversionHandler.convert(type, bean.getPropertyValue(property));
            }
        }
        return null;
    }

    public BeanWrapper getBean() {
        return bean;
    }

    public ConversionHandler getConversionHandler() {
        return conversionHandler;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever the number of properties.
        return false;
    }

    @Override
    public Set<String> keySet() {
        if (keys == null) {
            keys = initKeySet();
        }
        return keys;
    }

    @Override
    public Object put(final String key, final Object value) {
        // Unknown keys throw, while known but read-only properties are silently ignored; in both
        // the known cases null is returned instead of the previous value.
        if (getPropertyNames().contains(key)) {
            final Class<?> type = bean.getPropertyType(key);
            if (bean.isWritableProperty(key)) {
                bean.setPropertyValue(key, conversionHandler.convert(type, value));
            }
            return null;
        } else {
            throw new IllegalStateException("Invalid property " + key + " on object " + bean.getWrappedInstance());
        }
    }

    @Override
    public void putAll(final Map<? extends String, ? extends Object> m) {
        for (final Entry<? extends String, ? extends Object> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object remove(final Object key) {
        // Removing a key means setting its property to null; the key stays in the map.
        put((String) key, null);
        return null;
    }

    @Override
    public int size() {
        return keySet().size();
    }

    @Override
    public String toString() {
        // Each pair is followed by a comma and the last comma is overwritten with the closing
        // brace.
        final StringBuilder result = new StringBuilder();
        result.append('{');
        for (final String key : keySet()) {
            result.append(key).append('=').append(get(key)).append(',');
        }
        result.setCharAt(result.length() - 1, '}');
        return result.toString();
    }

    @Override
    public Collection<Object> values() {
        throw new UnsupportedOperationException();
    }

    protected Set<String> getPropertyNames() {
        if (propertyNames == null) {
            propertyNames = propertyNamesForType(bean);
        }
        return propertyNames;
    }

    /**
     * Returns a mutable copy so that changes to the key set never reach the shared per-class set.
     */
    protected Set<String> initKeySet() {
        final Set<String> all = getPropertyNames();
        return new HashSet<String>(all);
    }

}
