package org.alnovel.impl.utils;

import org.springframework.context.ApplicationContext;

/**
 * An object which stands for another one, which the conversion handler unwraps before converting
 */
public interface WrappedObject {

    /**
     * Returns the object this one stands for
     */
    Object unwrap(ApplicationContext applicationContext);
}
