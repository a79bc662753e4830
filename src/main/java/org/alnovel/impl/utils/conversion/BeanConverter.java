package org.alnovel.impl.utils.conversion;

import org.alnovel.impl.InvocationContext.ConversionContext;

/**
 * Converts objects to a given bean type. The {@link ConversionHandler} uses the converter
 * registered for the target type, or else for its nearest superclass.
 * @param <T> The destination bean type
 */
public interface BeanConverter<T> {

    /**
     * Converts the given source to the given type, leaving the given properties out
     */
    T convert(Class<T> beanType, Object source, Object[] excludedProperties, ConversionContext context);

    /**
     * Returns the destination type this converter produces
     */
    Class<T> getBeanType();
}
