package org.alnovel.utils;

/**
 * An enum whose constants are named with a prefix: the name of a root type followed by the name
 * of the constant within it.
 */
public interface PrefixedEnum {

    /**
     * The constant name
     */
    String name();
}
