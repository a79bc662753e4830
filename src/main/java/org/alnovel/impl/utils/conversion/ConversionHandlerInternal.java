package org.alnovel.impl.utils.conversion;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.InvocationContext.ConversionContext;

/**
 * The {@link ConversionHandler} operations that run within a given conversion context, which
 * keeps track of the objects already converted, used by the converters themselves
 */
public interface ConversionHandlerInternal extends ConversionHandler {

    /**
     * Converts the given object to the given type, leaving the given properties out
     */
    <T> T convert(Class<T> to, Object object, Object[] excludedProperties, ConversionContext context);

    /**
     * Converts each element to the type mapped to its class
     */
    <T> List<T> convertList(Map<Class<?>, Class<?>> mapping, Iterable<?> from, Map<?, ?> extraValues, ConversionContext context);

    /**
     * Converts the keys and values of the given map
     */
    <K, V> Map<K, V> convertMap(Class<K> toKeyType, Class<V> toValueType, Map<?, ?> map, ConversionContext context);

    /**
     * Converts each element to the type mapped to its class
     */
    <T> Set<T> convertSet(Map<Class<?>, Class<?>> mapping, Iterable<?> from, Map<?, ?> extraValues, ConversionContext context);

    /**
     * Copies the properties of an object into another, leaving the given properties untouched
     */
    void fill(Object from, Object to, Object[] excludedProperties, ConversionContext context);
}
