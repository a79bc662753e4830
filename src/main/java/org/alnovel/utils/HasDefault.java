package org.alnovel.utils;

/**
 * Implemented by enums which have a constant used as default.
 */
public interface HasDefault {

    /**
     * Whether this constant is the default one
     */
    boolean isDefault();
}
